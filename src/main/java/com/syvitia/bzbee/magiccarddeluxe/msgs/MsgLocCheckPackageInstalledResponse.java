/*
 * Answer to the installed-package check. The package name is echoed back before the bool, so the
 * game can tell which request an answer belongs to.
 */
package com.syvitia.bzbee.magiccarddeluxe.msgs;

import com.syvitia.bzbee.magiccarddeluxe.utils.RawDataOutputStream;

/** Outgoing message 10152. */
public class MsgLocCheckPackageInstalledResponse extends MsgBase {
	private String m_packageName;
	private boolean m_installed;

	public MsgLocCheckPackageInstalledResponse(String packageName, boolean installed) {
		m_packageName = packageName;
		m_installed = installed;
	}

	@Override
	public int getMsgId() {
		return 10152;
	}

	@Override
	public void write(RawDataOutputStream out) {
		out.writeString(m_packageName);
		out.writeBool(m_installed);
	}
}
