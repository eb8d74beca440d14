// Stand-in for the maker's live chat SDK error callback.
package com.syvitia.android.im.sdk.callback;

public interface LinkSDKErrorCallBack {
	void onGetError(int errorCode, String errorMsg);
}
