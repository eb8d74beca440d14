// Stand-in for the SponsorPay (Fyber) publisher SDK: an offer wall intent that no activity needs to handle.
package com.sponsorpay.publisher;

import android.content.Context;
import android.content.Intent;
import android.util.Log;

public class SponsorPayPublisher {
	private static final String TAG = "SponsorPayPublisher";

	public static Intent getIntentForOfferWallActivity(Context context, Boolean shouldStayOpen) {
		Log.d(TAG, "getIntentForOfferWallActivity " + shouldStayOpen);
		return new Intent("com.sponsorpay.publisher.OFFER_WALL").putExtra("shouldStayOpen", shouldStayOpen.booleanValue());
	}
}
