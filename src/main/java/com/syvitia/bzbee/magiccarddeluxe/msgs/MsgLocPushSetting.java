/*
 * Reads four on/off flags in the order of PushService's kinds 1-4: energy, secret shop, tower,
 * guild battle.
 */
package com.syvitia.bzbee.magiccarddeluxe.msgs;

import com.syvitia.bzbee.magiccarddeluxe.utils.RawDataInputStream;

/** Incoming message 10091. */
public class MsgLocPushSetting {
	public boolean bEnergy;
	public boolean bSecretShop;
	public boolean bTowerVolumn;
	public boolean bGuildBattle;

	public MsgLocPushSetting(RawDataInputStream stream) {
		bEnergy = stream.readBool();
		bSecretShop = stream.readBool();
		bTowerVolumn = stream.readBool();
		bGuildBattle = stream.readBool();
	}
}
