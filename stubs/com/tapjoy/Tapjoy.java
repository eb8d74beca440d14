// Stand-in for the Tapjoy SDK: logs each call; no network, so connecting fails.
package com.tapjoy;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

import java.util.Hashtable;

public class Tapjoy {
	private static final String TAG = "Tapjoy";

	public static void connect(Context context, String sdkKey, Hashtable<String, Object> flags, TJConnectListener listener) {
		Log.d(TAG, "connect " + sdkKey + " " + flags);
		// Fails synchronously inside connect, while Tapjoy calls the listener later, after its
		// network request.
		listener.onConnectFailure();
	}

	public static void onActivityStart(Activity activity) { Log.d(TAG, "onActivityStart"); }
	public static void onActivityStop(Activity activity) { Log.d(TAG, "onActivityStop"); }

	public static void actionComplete(String actionId) { Log.d(TAG, "actionComplete " + actionId); }
	public static void setDebugEnabled(boolean enable) { Log.d(TAG, "setDebugEnabled " + enable); }
	public static void setUserID(String userId) { Log.d(TAG, "setUserID " + userId); }

	public static TJPlacement getPlacement(String placementName, TJPlacementListener listener) {
		Log.d(TAG, "getPlacement " + placementName);
		return new TJPlacement(placementName, listener);
	}
}
