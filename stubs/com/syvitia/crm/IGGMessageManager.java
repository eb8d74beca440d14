// Stand-in for the maker's push server registration: logs each call; no network, so registering fails.
package com.syvitia.crm;

import android.util.Log;

public class IGGMessageManager {
	private static final String TAG = "IGGMessageManager";

	public interface PushServerRegisterCallback {
		void onRegisterFinish();
		void onRegisterFail();
	}

	public static void startADMPushServer(String iggId, PushServerRegisterCallback callback) {
		Log.d(TAG, "startADMPushServer " + iggId);
		callback.onRegisterFail();
	}

	public static void startGCMPushServer(String iggId, PushServerRegisterCallback callback) {
		Log.d(TAG, "startGCMPushServer " + iggId);
		callback.onRegisterFail();
	}
}
