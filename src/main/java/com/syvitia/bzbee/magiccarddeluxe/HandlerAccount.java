/*
 * Singleton that lists the device's Google account names. It refreshes the copy kept in DataLayer
 * when the user returns from an auth-error recovery screen. initialize must run first, because the
 * stored activity serves as the Context then.
 */
package com.syvitia.bzbee.magiccarddeluxe;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

public class HandlerAccount 
{
	public static final String TAG = "HandlerAccount";
	public static final String ACCOUNT_TYPE_GOOGLE = "com.google";

	private static HandlerAccount s_Instance = new HandlerAccount();
	private MagicCardDeluxe m_Activity = null;

	public static HandlerAccount getInstance() 
	{
		return s_Instance;
	}

	public boolean initialize(MagicCardDeluxe activity) 
	{
		m_Activity = activity;
		return true;
	}

	/** Names of the Google accounts joined by commas, "" when there are none. */
	public String getAccounts(Context context) 
	{
		Account[] accounts = AccountManager.get(context).getAccountsByType(ACCOUNT_TYPE_GOOGLE);
		StringBuilder sb = new StringBuilder();
		for (Account account : accounts) {
			// A comma goes only between names: accounts a and b give "a,b", and no accounts give
			// "".
			if (sb.length() > 0)
				sb.append(',');
			sb.append(account.name);
		}
		return sb.toString();
	}

	public void onActivityResult(int requestCode, int resultCode, Intent data) 
	{
		// Only the recovery request answered with RESULT_OK refreshes the list; a cancel leaves
		// the old list in DataLayer.
		if (requestCode == MagicCardDeluxe.REQUEST_CODE_RECOVER_FROM_AUTH_ERROR && resultCode == Activity.RESULT_OK) {
			Log.d(TAG, "recovered from auth error");
			DataLayer.setAccounts(getAccounts(m_Activity));
		}
	}
}
