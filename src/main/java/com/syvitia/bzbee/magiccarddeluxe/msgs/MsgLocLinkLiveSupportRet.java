/*
 * Answer to the live-support link: a single int32 error code.
 */
package com.syvitia.bzbee.magiccarddeluxe.msgs;

import com.syvitia.bzbee.magiccarddeluxe.utils.RawDataOutputStream;

/** Outgoing message 10142. */
public class MsgLocLinkLiveSupportRet extends MsgBase {
	private int m_errorCode;

	public MsgLocLinkLiveSupportRet(int errorCode) {
		m_errorCode = errorCode;
	}

	@Override
	public int getMsgId() {
		return 10142;
	}

	@Override
	public void write(RawDataOutputStream out) {
		out.writeInt32(m_errorCode);
	}
}
