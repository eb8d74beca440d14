/*
 * Reads a single bool flag for the browser dialog's return button.
 */
package com.syvitia.bzbee.magiccarddeluxe.msgs;

import com.syvitia.bzbee.magiccarddeluxe.utils.RawDataInputStream;

/** Incoming message 10140. */
public class MsgLocActivityCloseBtn {
	public boolean bClose;

	public MsgLocActivityCloseBtn(RawDataInputStream stream) {
		bClose = stream.readBool();
	}
}
