// Stand-in for the Tapcash SDK: logs each call; no network.
package com.tapcash.sdk;

import android.app.Activity;
import android.util.Log;

public class TapcashSDK {
	private static final String TAG = "TapcashSDK";

	public static void appLaunch(Activity activity, String appId, String securityKey) {
		Log.d(TAG, "appLaunch " + appId + " " + securityKey);
	}

	public static void showOffers(Activity activity, String userId, String extra) {
		Log.d(TAG, "showOffers " + userId + " " + extra);
	}

	public static void destroyed() {
		Log.d(TAG, "destroyed");
	}
}
