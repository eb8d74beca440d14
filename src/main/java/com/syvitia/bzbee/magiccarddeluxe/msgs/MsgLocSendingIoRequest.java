/*
 * Reads a mail request as four strings: endpoint URL, recipient, subject and body. SendingIO turns
 * them into form fields.
 */
package com.syvitia.bzbee.magiccarddeluxe.msgs;

import com.syvitia.bzbee.magiccarddeluxe.utils.RawDataInputStream;

/** Incoming message 10024. */
public class MsgLocSendingIoRequest {
	public String strUrl;
	public String strEmail;
	public String strTitle;
	public String strContent;

	public MsgLocSendingIoRequest(RawDataInputStream stream) {
		strUrl = stream.readString();
		strEmail = stream.readString();
		strTitle = stream.readString();
		strContent = stream.readString();
	}
}
