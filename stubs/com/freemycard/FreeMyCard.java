// Stand-in for the FreeMyCard SDK: logs each call; no network, so submitting fails.
package com.freemycard;

import android.content.Context;
import android.util.Log;

public class FreeMyCard {
	private static final String TAG = "FreeMyCard";

	public static void Initialize(Context context, boolean flag1, boolean flag2) {
		Log.d(TAG, "Initialize " + flag1 + " " + flag2);
	}

	public static class Connect {
		public static void SubmitMissionComplete(Context context, String appId, String secretKey, FreeMyCardNotifier notifier) {
			Log.d(TAG, "SubmitMissionComplete " + appId + " " + secretKey);
			notifier.connectFailure();
		}
	}
}
