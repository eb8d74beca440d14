/*
 * Wraps one private SharedPreferences file behind an eagerly built singleton. initialize stores
 * the file handle, and every getter and setter reads it, so a call before initialize throws
 * NullPointerException.
 */
package com.syvitia.bzbee.magiccarddeluxe.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The app's one SharedPreferences file. initialize must run before the getters and setters.
 */
public class PreferencesMgr 
{
	public static final String PREFS_NAME = "magiccarddeluxe";

	private static PreferencesMgr s_Instance = new PreferencesMgr();
	private SharedPreferences m_prefs = null;

	public static PreferencesMgr getInstance() 
	{
		return s_Instance;
	}

	public void initialize(Context context) 
	{
		// The application context is used, so the handle does not hold on to the caller's
		// activity.
		m_prefs = context.getApplicationContext().getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
	}

	public String getString(String key, String def) 
	{
		return m_prefs.getString(key, def);
	}

	public void setString(String key, String value) 
	{
		// commit writes to disk before returning; its success flag is ignored.
		m_prefs.edit().putString(key, value).commit();
	}

	public long getLong(String key, long def) 
	{
		return m_prefs.getLong(key, def);
	}

	public void setLong(String key, long value) 
	{
		m_prefs.edit().putLong(key, value).commit();
	}

	public boolean getBoolean(String key, boolean def) 
	{
		return m_prefs.getBoolean(key, def);
	}

	public void setBoolean(String key, boolean value) 
	{
		m_prefs.edit().putBoolean(key, value).commit();
	}
}
