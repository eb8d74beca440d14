// Stand-in for the MobileAppTracker SDK: logs each call and each measured event; no network.
package com.mobileapptracker;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

public class MobileAppTracker {
	private static final String TAG = "MobileAppTracker";
	private static MobileAppTracker s_Instance = new MobileAppTracker();

	public static MobileAppTracker init(Context context, String advertiserId, String conversionKey) {
		Log.d(TAG, "init " + advertiserId + " " + conversionKey);
		return s_Instance;
	}

	public static MobileAppTracker getInstance() {
		return s_Instance;
	}

	public void setReferralSources(Activity activity) { Log.d(TAG, "setReferralSources"); }
	public void measureSession() { Log.d(TAG, "measureSession"); }
	public void setUserId(String userId) { Log.d(TAG, "setUserId " + userId); }
	public void measureEvent(String eventName) { Log.d(TAG, "measureEvent " + eventName); }
	public void measureEvent(MATEvent event) { Log.d(TAG, "measureEvent " + event); }
}
