// Stand-in for the maker's Google Play payment SDK: logs each call; no billing service, so every
// purchase answers unpaid unless a test has called setNextPayPaidForTest(true).
package com.syvitia.sdk.payment.google;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.google.payment.Purchase;

public class IGGPayment {
	private static final String TAG = "IGGPayment";
	private static boolean s_nextPayPaid = false;
	private IGGPurchaseListener m_listener = null;
	private IABHelper m_iabHelper = new IABHelper();

	public enum IGGPurchaseFailureType { IAB_CANCELED, PURCHASE_FAILED }

	public interface IGGPurchaseListener {
		void onIGGPurchasePreparingFinished(boolean isSetupDone, String iggServerMessage);
		void onIGGPurchaseStartingFinished(boolean possibleToPurchase);
		void onIGGPurchaseFinished(Purchase purchase, Boolean isSendCompleted);
		void onIGGPurchaseFailed(IGGPurchaseFailureType failureType, Purchase purchase);
	}

	// Handles no activity result.
	public static class IABHelper {
		public boolean handleActivityResult(int requestCode, int resultCode, Intent data) {
			return false;
		}
	}

	// Only tests call this: the next pay() answers paid, then it resets.
	public static void setNextPayPaidForTest(boolean paid) {
		s_nextPayPaid = paid;
	}

	public IGGPayment(Activity activity, String gameId, String iggId) {
		Log.d(TAG, "IGGPayment " + gameId + " " + iggId);
	}

	public void initialize(IGGPurchaseListener listener) {
		Log.d(TAG, "initialize");
		m_listener = listener;
		listener.onIGGPurchasePreparingFinished(true, "");
	}

	public void setGameId(String gameId) { Log.d(TAG, "setGameId " + gameId); }
	public void setIggId(String iggId) { Log.d(TAG, "setIggId " + iggId); }

	public void finalize() {
		Log.d(TAG, "finalize");
	}

	// Answers later on the main thread, as a purchase flow would.
	public void pay(final String itemId) {
		Log.d(TAG, "pay " + itemId);
		final boolean paid = s_nextPayPaid;
		s_nextPayPaid = false;
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			public void run() {
				if (paid)
					m_listener.onIGGPurchaseFinished(new Purchase(itemId), true);
				else
					m_listener.onIGGPurchaseFailed(IGGPurchaseFailureType.PURCHASE_FAILED, null);
			}
		});
	}

	public IABHelper getIABHelper() {
		return m_iabHelper;
	}

	public boolean isAvailable() {
		return true;
	}
}
