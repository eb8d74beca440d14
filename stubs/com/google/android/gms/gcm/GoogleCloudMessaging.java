// Stand-in for Google Play services GCM: logs each call; registering makes a local id, no network.
package com.google.android.gms.gcm;

import android.content.Context;
import android.content.Intent;
import android.util.Log;

import java.io.IOException;

public class GoogleCloudMessaging {
	private static final String TAG = "GoogleCloudMessaging";
	private Context m_context;

	private GoogleCloudMessaging(Context context) {
		m_context = context;
	}

	public static GoogleCloudMessaging getInstance(Context context) {
		return new GoogleCloudMessaging(context);
	}

	public String register(String... senderIds) throws IOException {
		// Makes a local id at once, unlike GCM, whose register blocks on the network and may
		// throw.
		String regId = senderIds[0] + ":" + m_context.getPackageName();
		Log.d(TAG, "register " + regId);
		return regId;
	}

	// "gcm" for a plain message, as when the extra is absent.
	public String getMessageType(Intent intent) {
		String type = intent.getStringExtra("message_type");
		return type == null ? "gcm" : type;
	}
}
