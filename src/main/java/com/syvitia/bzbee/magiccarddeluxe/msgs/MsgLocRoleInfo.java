/*
 * Reads two strings, the id and then the payment key; this is the type
 * HandlerBilling.onMsgLocRoleInfo takes.
 */
package com.syvitia.bzbee.magiccarddeluxe.msgs;

import com.syvitia.bzbee.magiccarddeluxe.utils.RawDataInputStream;

/** Incoming message 10029. */
public class MsgLocRoleInfo {
	public String strIggId;
	public String strAndroidPaymentKey;

	public MsgLocRoleInfo(RawDataInputStream stream) {
		strIggId = stream.readString();
		strAndroidPaymentKey = stream.readString();
	}
}
