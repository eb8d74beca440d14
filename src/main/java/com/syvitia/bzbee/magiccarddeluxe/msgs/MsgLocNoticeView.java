/*
 * Reads two strings in the order content, then title.
 */
package com.syvitia.bzbee.magiccarddeluxe.msgs;

import com.syvitia.bzbee.magiccarddeluxe.utils.RawDataInputStream;

/** Incoming message 10089. */
public class MsgLocNoticeView {
	public String strContent;
	public String strTitle;

	public MsgLocNoticeView(RawDataInputStream stream) {
		strContent = stream.readString();
		strTitle = stream.readString();
	}
}
