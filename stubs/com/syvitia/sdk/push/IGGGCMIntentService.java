// Stand-in for the maker's GCM intent service: hands each GCM message to generateNotification.
package com.syvitia.sdk.push;

import android.app.IntentService;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.google.android.gms.gcm.GoogleCloudMessaging;

public abstract class IGGGCMIntentService extends IntentService {
	private static final String TAG = "IGGGCMIntentService";

	public IGGGCMIntentService(String senderId) {
		super("IGGGCMIntentService");
	}

	protected abstract String notificationTitle(Context context);

	protected abstract int notificationIcon(Context context);

	protected abstract void generateNotification(Context context, String message, String messageId, String messageState, Class<?> forActivity);

	// The notification opens the app's launch activity.
	@Override
	protected void onHandleIntent(Intent intent) {
		if (!"gcm".equals(GoogleCloudMessaging.getInstance(this).getMessageType(intent)))
			return;
		try {
			Class<?> forActivity = Class.forName(getPackageManager().getLaunchIntentForPackage(getPackageName()).getComponent().getClassName());
			generateNotification(this, intent.getStringExtra("msg"), intent.getStringExtra("messageId"), intent.getStringExtra("messageState"), forActivity);
		} catch (ClassNotFoundException e) {
			Log.d(TAG, "onHandleIntent " + e.getMessage());
		}
	}
}
