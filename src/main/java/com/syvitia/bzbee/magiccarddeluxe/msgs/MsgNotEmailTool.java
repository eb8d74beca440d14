/*
 * Notice with no payload: the frame holds only the id, since write adds nothing.
 */
package com.syvitia.bzbee.magiccarddeluxe.msgs;

import com.syvitia.bzbee.magiccarddeluxe.utils.RawDataOutputStream;

/** Outgoing message 10039. */
public class MsgNotEmailTool extends MsgBase {
	public MsgNotEmailTool() {
	}

	@Override
	public int getMsgId() {
		return 10039;
	}

	@Override
	public void write(RawDataOutputStream out) {
	}
}
