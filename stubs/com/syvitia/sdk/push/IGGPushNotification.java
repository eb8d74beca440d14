// Stand-in for the maker's push SDK base: logs each call and keeps the registered receiver; no network.
package com.syvitia.sdk.push;

import android.content.BroadcastReceiver;
import android.util.Log;

public abstract class IGGPushNotification {
	protected BroadcastReceiver m_receiver = null;

	// The default push service is GCM.
	public static IGGPushNotification sharedInstance() {
		return IGGGCMPushNotification.sharedInstance();
	}

	public boolean isSupported() {
		return true;
	}

	public IGGPushNotification initialize(String iggId) {
		Log.d(getClass().getSimpleName(), "initialize " + iggId);
		return this;
	}

	public void registerReceiver(BroadcastReceiver receiver) {
		Log.d(getClass().getSimpleName(), "registerReceiver");
		m_receiver = receiver;
	}
}
