/*
 * Reads an action request in a fixed order: a uint16 action code, an int64, a string and another
 * int64.
 */
package com.syvitia.bzbee.magiccarddeluxe.msgs;

import com.syvitia.bzbee.magiccarddeluxe.utils.RawDataInputStream;

/** Incoming message 10200. */
public class MsgLocAction {
	public int m_usAction;
	public long m_data1;
	public String m_data2;
	public long m_data3;

	public MsgLocAction(RawDataInputStream stream) {
		m_usAction = stream.readUInt16();
		m_data1 = stream.readInt64();
		m_data2 = stream.readString();
		m_data3 = stream.readInt64();
	}
}
