/*
 * Answer to an action: an int32 result, then the action code as uint16, the same width
 * MsgLocAction reads it with.
 */
package com.syvitia.bzbee.magiccarddeluxe.msgs;

import com.syvitia.bzbee.magiccarddeluxe.utils.RawDataOutputStream;

/** Outgoing message 10201. */
public class MsgLocActionRes extends MsgBase {
	private int m_result;
	private int m_action;

	public MsgLocActionRes(int result, int action) {
		m_result = result;
		m_action = action;
	}

	@Override
	public int getMsgId() {
		return 10201;
	}

	@Override
	public void write(RawDataOutputStream out) {
		out.writeInt32(m_result);
		out.writeUInt16(m_action);
	}
}
