/*
 * Adds a home-screen shortcut through the launcher's install broadcast and records that in
 * PreferencesMgr, which must already be initialized. checkShortcut only reads that flag and never
 * asks the launcher.
 */
package com.syvitia.bzbee.magiccarddeluxe.utils;

import android.app.Activity;
import android.content.Intent;

import com.syvitia.android.deckheroestr.R;

/**
 * The home-screen shortcut, added once per install. A preference flag records that it was added.
 */
public class ShortcutUtil 
{
	public static final String KEY_SHORTCUT_ADDED = "shortcut_added";
	public static final String ACTION_INSTALL_SHORTCUT = "com.android.launcher.action.INSTALL_SHORTCUT";

	public static boolean checkShortcut(Activity activity) 
	{
		return PreferencesMgr.getInstance().getBoolean(KEY_SHORTCUT_ADDED, false);
	}

	public static void addShortcut(Activity activity) 
	{
		Intent launch = activity.getPackageManager().getLaunchIntentForPackage(activity.getPackageName());

		Intent shortcut = new Intent(ACTION_INSTALL_SHORTCUT);
		shortcut.putExtra(Intent.EXTRA_SHORTCUT_NAME, activity.getString(R.string.app_name));
		shortcut.putExtra(Intent.EXTRA_SHORTCUT_INTENT, launch);
		// Asks the launcher not to add a second icon for the same shortcut.
		shortcut.putExtra("duplicate", false);
		activity.sendBroadcast(shortcut);

		// The flag is set right after sending, whatever the launcher does with the broadcast.
		PreferencesMgr.getInstance().setBoolean(KEY_SHORTCUT_ADDED, true);
	}
}
