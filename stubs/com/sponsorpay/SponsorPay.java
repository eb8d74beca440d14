// Stand-in for the SponsorPay (Fyber) SDK: logs each call; no network.
package com.sponsorpay;

import android.app.Activity;
import android.util.Log;

public class SponsorPay {
	private static final String TAG = "SponsorPay";

	public static void start(String appId, String userId, String securityToken, Activity activity) {
		Log.d(TAG, "start " + appId + " " + userId + " " + securityToken);
	}
}
