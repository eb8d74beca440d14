// Stand-in for the maker's GCM push SDK: logs message states and hands messages to the registered receiver.
package com.syvitia.sdk.push;

import android.content.Intent;
import android.util.Log;

public class IGGGCMPushNotification extends IGGPushNotification {
	private static final String TAG = "IGGGCMPushNotification";
	private static IGGGCMPushNotification s_Instance = new IGGGCMPushNotification();

	public static IGGGCMPushNotification sharedInstance() {
		return s_Instance;
	}

	public static void onMessageUpdateState(Intent intent) {
		Log.d(TAG, "onMessageUpdateState messageId=" + intent.getStringExtra("messageId")
				+ " messageState=" + intent.getStringExtra("messageState"));
	}

	// The receiver gets a copy of the intent whose NOTIFICATION_ACTION extra is the message id.
	public static void onMessage(Intent intent) {
		Log.d(TAG, "onMessage messageId=" + intent.getStringExtra("messageId"));
		if (s_Instance.m_receiver != null) {
			Intent copy = new Intent(intent);
			copy.putExtra("com.syvitia.sdk.push.NOTIFICATION_ACTION", intent.getStringExtra("messageId"));
			s_Instance.m_receiver.onReceive(null, copy);
		}
	}
}
