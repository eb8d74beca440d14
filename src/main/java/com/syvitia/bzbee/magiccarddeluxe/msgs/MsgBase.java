/*
 * MsgMgr.sendMessage writes getMsgId as an int32 and then calls write, so write must not add the
 * id again.
 */
package com.syvitia.bzbee.magiccarddeluxe.msgs;

import com.syvitia.bzbee.magiccarddeluxe.utils.RawDataOutputStream;

/** Base of the outgoing messages; MsgMgr writes the id, write() the fields. */
public abstract class MsgBase {
	public abstract int getMsgId();

	public abstract void write(RawDataOutputStream out);
}
