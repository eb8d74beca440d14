/*
 * Reads device facts from the Android framework: the OpenGL ES version from the ActivityManager's
 * configuration info, and the manifest versionName from the PackageManager.
 */
package com.syvitia.bzbee.magiccarddeluxe.utils;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.util.Log;

public class DeviceUtil 
{
	public static final String TAG = "DeviceUtil";

	public static String getGlEsVersion(Activity activity) 
	{
		ActivityManager am = (ActivityManager)activity.getSystemService(Context.ACTIVITY_SERVICE);
		return am.getDeviceConfigurationInfo().getGlEsVersion();
	}

	/** The manifest's versionName; "" when it cannot be read. */
	public static String getApkVersionName(Context context) 
	{
		try {
			PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
			// A manifest with no versionName yields null, which is mapped to "" just as a failed
			// lookup is.
			return info.versionName == null ? "" : info.versionName;
		} catch (Exception e) {
			Log.d(TAG, "getApkVersionName: " + e);
			return "";
		}
	}
}
