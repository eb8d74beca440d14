/*
 * Reads one string, the URL for the update request.
 */
package com.syvitia.bzbee.magiccarddeluxe.msgs;

import com.syvitia.bzbee.magiccarddeluxe.utils.RawDataInputStream;

/** Incoming message 10017. */
public class MsgLocUpdateRequest {
	public String strUrl;

	public MsgLocUpdateRequest(RawDataInputStream stream) {
		strUrl = stream.readString();
	}
}
