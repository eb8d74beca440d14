/*
 * Billing answer for the game: an int32 code, then the message string. What each code means is set
 * by the billing handler that sends it.
 */
package com.syvitia.bzbee.magiccarddeluxe.msgs;

import com.syvitia.bzbee.magiccarddeluxe.utils.RawDataOutputStream;

/** Outgoing message 10016. */
public class MsgLocBillingResponse extends MsgBase {
	private int m_code;
	private String m_message;

	public MsgLocBillingResponse(int code, String message) {
		m_code = code;
		m_message = message;
	}

	@Override
	public int getMsgId() {
		return 10016;
	}

	@Override
	public void write(RawDataOutputStream out) {
		out.writeInt32(m_code);
		out.writeString(m_message);
	}
}
