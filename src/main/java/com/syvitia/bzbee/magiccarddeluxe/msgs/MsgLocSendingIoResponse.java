/*
 * Mail result for the game: an int32 code, 0 on success and 1 on failure as SendingIO sends it,
 * then the reply or the reason.
 */
package com.syvitia.bzbee.magiccarddeluxe.msgs;

import com.syvitia.bzbee.magiccarddeluxe.utils.RawDataOutputStream;

/** Outgoing message 10025. */
public class MsgLocSendingIoResponse extends MsgBase {
	private int m_code;
	private String m_message;

	public MsgLocSendingIoResponse(int code, String message) {
		m_code = code;
		m_message = message;
	}

	@Override
	public int getMsgId() {
		return 10025;
	}

	@Override
	public void write(RawDataOutputStream out) {
		out.writeInt32(m_code);
		out.writeString(m_message);
	}
}
