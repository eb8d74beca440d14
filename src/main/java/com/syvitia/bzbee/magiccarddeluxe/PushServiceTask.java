/*
 * A plain record that Gson serializes; PushService saves it in preferences and reads it back on
 * each alarm.
 */
package com.syvitia.bzbee.magiccarddeluxe;

import com.google.gson.Gson;

// What PushService schedules: the fields of MsgLocPushService plus the time they were synced.
public class PushServiceTask {
	public long mLastSynDate; // ms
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

	/**
	 * Field names are the JSON keys, so renaming a field makes tasks saved earlier read back
	 * without that value.
	 */
	public String toJsonString() {
		return new Gson().toJson(this);
	}
}
