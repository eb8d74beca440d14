/*
 * Reads the game's push data in this order: energy values and message, shop message, time zone, a
 * counted list of shop refresh times, tower values and message, guild message, and a counted list
 * of guild start times. It carries no sync time; PushServiceTask adds mLastSynDate.
 */
package com.syvitia.bzbee.magiccarddeluxe.msgs;

import com.syvitia.bzbee.magiccarddeluxe.utils.RawDataInputStream;

/** Incoming message 10090. */
public class MsgLocPushService {
	public int mLastSynEnergy;
	public int mMaxEnergy;
	public int mRecoverTimeInSecond;
	public int mRecoverEnergyEachTime;
	public String mMsgEnergy;
	public String mMsgSecretShop;
	public int mTimeZoneInMinute;
	public int mCountRefreshTime;
	public int[] mRefreshTime;
	public int mLastSynTowerVolumn;
	public int mMaxTowerVolumn;
	public int mRecoverTowerVolumnInSecond;
	public int mRecoverTowerVolumnEachTime;
	public String mMsgTowerVolumn;
	public String mMsgGuildBattle;
	public int mCountGuildBattleStartTime;
	public int[] mGuildBattleStartTime;

	public MsgLocPushService(RawDataInputStream stream) {
		mLastSynEnergy = stream.readInt32();
		mMaxEnergy = stream.readInt32();
		mRecoverTimeInSecond = stream.readInt32();
		mRecoverEnergyEachTime = stream.readInt32();
		mMsgEnergy = stream.readString();
		mMsgSecretShop = stream.readString();
		mTimeZoneInMinute = stream.readInt32();
		mCountRefreshTime = stream.readInt32();
		// Each list is an int32 count followed by that many int32 values. A count of 0 gives an
		// empty array, and a negative count throws NegativeArraySizeException.
		mRefreshTime = new int[mCountRefreshTime];
		for (int i = 0; i < mCountRefreshTime; i++) {
			mRefreshTime[i] = stream.readInt32();
		}
		// Every field after a list depends on its count being right, since nothing else frames the
		// data.
		mLastSynTowerVolumn = stream.readInt32();
		mMaxTowerVolumn = stream.readInt32();
		mRecoverTowerVolumnInSecond = stream.readInt32();
		mRecoverTowerVolumnEachTime = stream.readInt32();
		mMsgTowerVolumn = stream.readString();
		mMsgGuildBattle = stream.readString();
		mCountGuildBattleStartTime = stream.readInt32();
		mGuildBattleStartTime = new int[mCountGuildBattleStartTime];
		for (int i = 0; i < mCountGuildBattleStartTime; i++) {
			mGuildBattleStartTime[i] = stream.readInt32();
		}
	}
}
