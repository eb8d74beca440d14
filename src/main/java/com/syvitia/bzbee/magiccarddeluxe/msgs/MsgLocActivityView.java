/*
 * Reads a single string, the URL for the activity browser dialog.
 */
package com.syvitia.bzbee.magiccarddeluxe.msgs;

import com.syvitia.bzbee.magiccarddeluxe.utils.RawDataInputStream;

/** Incoming message 10092. */
public class MsgLocActivityView {
	public String strUrl;

	public MsgLocActivityView(RawDataInputStream stream) {
		strUrl = stream.readString();
	}
}
