/*
 * Singleton that receives share-dialog outcomes. Each callback only writes a debug log line, so no
 * share result reaches the game.
 */
package com.syvitia.bzbee.magiccarddeluxe;

import android.util.Log;

/**
 * Receives the Facebook share dialog's results (registered in Initializer.initFacebookSdk).
 */
public class HandlerPlatformShare 
{
	public static final String TAG = "HandlerPlatformShare";

	private static HandlerPlatformShare s_Instance = new HandlerPlatformShare();
	private MagicCardDeluxe m_Activity = null;

	public static HandlerPlatformShare getInstance() 
	{
		return s_Instance;
	}

	/**
	 * Stores the activity, though none of the callbacks use it.
	 */
	public boolean initialize(MagicCardDeluxe activity) 
	{
		m_Activity = activity;
		return true;
	}

	public void onFBShareSuccess() 
	{
		Log.d(TAG, "Facebook share succeeded");
	}

	public void onFBShareCancel() 
	{
		Log.d(TAG, "Facebook share cancelled");
	}

	public void onFBShareErr(String strErr) 
	{
		Log.d(TAG, "Facebook share failed: " + strErr);
	}
}
