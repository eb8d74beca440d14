/*
 * Reads one string holding parameters as JSON text, kept here unparsed.
 */
package com.syvitia.bzbee.magiccarddeluxe.msgs;

import com.syvitia.bzbee.magiccarddeluxe.utils.RawDataInputStream;

/** Incoming message 10141. */
public class MsgLocLinkLiveSupport {
	public String m_strParamJson;

	public MsgLocLinkLiveSupport(RawDataInputStream stream) {
		m_strParamJson = stream.readString();
	}
}
