/*
 * Reads a URL, a title and a bool that chooses whether the URL opens in an outside app.
 */
package com.syvitia.bzbee.magiccarddeluxe.msgs;

import com.syvitia.bzbee.magiccarddeluxe.utils.RawDataInputStream;

/** Incoming message 10023. */
public class MsgLocShowView {
	public String strUrl;
	public String strTitle;
	public boolean bOpenWithExternalApp;

	public MsgLocShowView(RawDataInputStream stream) {
		strUrl = stream.readString();
		strTitle = stream.readString();
		bOpenWithExternalApp = stream.readBool();
	}
}
