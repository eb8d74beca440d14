// Stand-in for Amazon Device Messaging: logs each call; registering makes a local id, no network.
package com.amazon.device.messaging;

import android.content.Context;
import android.util.Log;

public class ADM {
	private static final String TAG = "ADM";
	// Kept for this process only.
	private static String s_regId = null;
	private Context m_context;

	public ADM(Context context) {
		m_context = context;
	}

	public boolean isSupported() {
		return true;
	}

	public String getRegistrationId() {
		return s_regId;
	}

	/**
	 * Sets the id at once; real ADM reports it later, asynchronously.
	 */
	public void startRegister() {
		s_regId = "amzn1.adm-registration." + m_context.getPackageName();
		Log.d(TAG, "startRegister " + s_regId);
	}
}
