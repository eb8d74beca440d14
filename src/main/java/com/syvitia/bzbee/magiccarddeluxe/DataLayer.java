/*
 * Keeps string values under int keys in one process-wide map that the game reads back. A static
 * block fills the map from the build settings resource the first time the class is used. SetData
 * and the typed setters below then add or replace values from any thread. Readers never get null,
 * because an unset key reads as an empty string.
 */
package com.syvitia.bzbee.magiccarddeluxe;

import android.util.Log;

import java.io.InputStream;
import java.util.Map;
import java.util.Properties;
import java.util.concurrent.ConcurrentHashMap;

/**
 * String values by int key, read back by the game. Keys 0-9 come from the build settings file
 * (HandlerMisc's *_KEY constants); the device values set at start use keys of their own.
 */
public class DataLayer 
{
	public static final String TAG = "DataLayer";
	public static final String BUILD_SETTINGS = "/build_settings.properties";

	/**
	 * Same slot as HandlerMisc's version key, so setVersionName overwrites whatever the build
	 * settings put there.
	 */
	public static final int VERSION_NAME_KEY = HandlerMisc.VERSION_NAME_KEY;
	/**
	 * Device keys start at 10, above the 0-9 range of the build settings file, so the two sources
	 * do not overwrite each other.
	 */
	public static final int DEVICE_ID_KEY = 10;
	public static final int GOOGLE_ADVERTISING_ID_KEY = 11;
	public static final int ANDROID_ID_KEY = 12;
	public static final int DEVICE_MODEL_KEY = 13;
	public static final int SYSTEM_VERSION_KEY = 14;
	public static final int DEVICE_LANGUAGE_KEY = 15;
	public static final int AID_KEY = 16;
	public static final int MAC_ADDRESS_KEY = 17;
	public static final int PACKAGE_NAME_KEY = 18;
	public static final int DUMP_FILE_PATH_KEY = 19;
	public static final int ACCOUNTS_KEY = 20;

	// Set from the UI thread and background tasks, read by the game's thread.
	private static Map<Integer, String> s_data = new ConcurrentHashMap<Integer, String>();

	/**
	 * Runs once, before any GetData. A missing resource (getResourceAsStream gives null) or a
	 * non-numeric key lands in the catch, is only logged, and leaves whatever keys were already
	 * set.
	 */
	static 
	{
		try {
			InputStream in = DataLayer.class.getResourceAsStream(BUILD_SETTINGS);
			Properties props = new Properties();
			try {
				props.load(in);
			} finally {
				in.close();
			}
			for (String name : props.stringPropertyNames()) {
				// Key and value are both trimmed, so " 3 = abc " stores "abc" under 3.
				SetData(Integer.parseInt(name.trim()), props.getProperty(name).trim());
			}
		} catch (Exception e) {
			Log.d(TAG, "build settings not read: " + e);
		}
	}

	/** "" when the key is unset. */
	public static String GetData(int key) 
	{
		String value = s_data.get(key);
		// An unset key and a key set to "" read the same.
		return value == null ? "" : value;
	}

	/** A null value unsets the key. */
	public static void SetData(int key, String value) 
	{
		// ConcurrentHashMap rejects null values, hence the explicit remove.
		if (value == null)
			s_data.remove(key);
		else
			s_data.put(key, value);
	}

	public static void setDeviceId(String value) { SetData(DEVICE_ID_KEY, value); }
	public static void setGoogleAdvertisingId(String value) { SetData(GOOGLE_ADVERTISING_ID_KEY, value); }
	public static void setAndroidId(String value) { SetData(ANDROID_ID_KEY, value); }
	public static void setDeviceModel(String value) { SetData(DEVICE_MODEL_KEY, value); }
	public static void setSystemVersion(String value) { SetData(SYSTEM_VERSION_KEY, value); }
	public static void setVersionName(String value) { SetData(VERSION_NAME_KEY, value); }
	// The device's language; the edition language stays under key 7.
	public static void setLanguage(String value) { SetData(DEVICE_LANGUAGE_KEY, value); }
	public static void setAId(String value) { SetData(AID_KEY, value); }
	public static void setMacAddress(String value) { SetData(MAC_ADDRESS_KEY, value); }
	public static void setPackageName(String value) { SetData(PACKAGE_NAME_KEY, value); }
	public static void setDumpFilePath(String value) { SetData(DUMP_FILE_PATH_KEY, value); }
	public static void setAccounts(String value) { SetData(ACCOUNTS_KEY, value); }
}
