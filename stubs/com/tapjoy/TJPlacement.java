// Stand-in for the Tapjoy SDK's TJPlacement: no network, so every request fails.
package com.tapjoy;

import android.util.Log;

public class TJPlacement {
	private static final String TAG = "TJPlacement";
	private String m_name;
	private TJPlacementListener m_listener;

	TJPlacement(String name, TJPlacementListener listener) {
		m_name = name;
		m_listener = listener;
	}

	public void requestContent() {
		Log.d(TAG, "requestContent " + m_name);
		// Fails synchronously, while Tapjoy answers later, after a network request.
		m_listener.onRequestFailure(this, new TJError("no network"));
	}

	public boolean isContentAvailable() {
		return false;
	}

	public void showContent() {
		Log.d(TAG, "showContent " + m_name);
	}

	public String getName() {
		return m_name;
	}
}
