/*
 * Reads one string, the name of the package to look for.
 */
package com.syvitia.bzbee.magiccarddeluxe.msgs;

import com.syvitia.bzbee.magiccarddeluxe.utils.RawDataInputStream;

/** Incoming message 10151. */
public class MsgLocCheckPackageInstalledRequest {
	public String m_packageName;

	public MsgLocCheckPackageInstalledRequest(RawDataInputStream stream) {
		m_packageName = stream.readString();
	}
}
