/*
 * Decodes one incoming frame into three strings, read in wire order: URL, title, content.
 */
package com.syvitia.bzbee.magiccarddeluxe.msgs;

import com.syvitia.bzbee.magiccarddeluxe.utils.RawDataInputStream;

/** Incoming message 10038. */
public class MsgSendEmail {
	public String strUrl;
	public String strTitle;
	public String strContent;

	public MsgSendEmail(RawDataInputStream stream) {
		strUrl = stream.readString();
		strTitle = stream.readString();
		strContent = stream.readString();
	}
}
