// Stand-in for the maker's live chat SDK: logs each call; no network, so it answers ERROR_NETWORK.
package com.syvitia.android.im.sdk;

import android.app.Activity;
import android.util.Log;

import com.syvitia.android.im.sdk.callback.LinkSDKErrorCallBack;

public class LinkSDK {
	private static final String TAG = "LinkSDK";
	public static final int ERROR_NETWORK = 1;
	private static LinkSDK s_Instance = new LinkSDK();

	public static LinkSDK getInstance() {
		return s_Instance;
	}

	public void openLiveChatService(Activity activity, LinkSDKErrorCallBack callback, String json) {
		Log.d(TAG, "openLiveChatService " + json);
		callback.onGetError(ERROR_NETWORK, "live chat service not reachable");
	}
}
