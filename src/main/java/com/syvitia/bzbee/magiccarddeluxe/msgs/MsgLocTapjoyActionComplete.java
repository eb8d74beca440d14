/*
 * Reads one string, the id of the completed action.
 */
package com.syvitia.bzbee.magiccarddeluxe.msgs;

import com.syvitia.bzbee.magiccarddeluxe.utils.RawDataInputStream;

/** Incoming message 10120. */
public class MsgLocTapjoyActionComplete {
	public String m_actionId;

	public MsgLocTapjoyActionComplete(RawDataInputStream stream) {
		m_actionId = stream.readString();
	}
}
