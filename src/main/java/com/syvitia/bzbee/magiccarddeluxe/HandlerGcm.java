/*
 * Registers the device with Google Cloud Messaging when platform "2" is active and posts the
 * registration id, with device details, to a remote register endpoint. initialize loads the saved
 * id, obtains the GoogleCloudMessaging instance, and then starts a background task. That task
 * always requests a fresh id, uploads it and saves it to preferences. The notify flag lives only
 * in memory, starts as true and is read by GcmBroadcastReceiver.
 */
package com.syvitia.bzbee.magiccarddeluxe;

import android.content.Context;
import android.net.wifi.WifiManager;
import android.os.AsyncTask;
import android.os.Build;
import android.provider.Settings;
import android.util.Log;

import com.google.android.gms.ads.identifier.AdvertisingIdClient;
import com.google.android.gms.gcm.GoogleCloudMessaging;
import com.syvitia.bzbee.magiccarddeluxe.utils.NetTool;
import com.syvitia.bzbee.magiccarddeluxe.utils.PreferencesMgr;

import java.io.IOException;
import java.net.URLEncoder;
import java.util.Locale;
import java.util.TimeZone;

public class HandlerGcm 
{
	public static final String TAG = "HandlerGcm";
	public static final String GCM_SENDER_ID = "YOUR_GCM_SENDER_ID";
	public static final String PROPERTY_REG_ID = "registration_id";

	private static HandlerGcm s_Instance = new HandlerGcm();
	private MagicCardDeluxe m_Activity = null;
	
	private GoogleCloudMessaging m_gcm = null;
	private String m_regId = null;
	/**
	 * This flag is not persisted, so it returns to true whenever the process restarts.
	 */
	private boolean m_notifyEnable = true;
	private String m_androidId = null;
	
	
	public static HandlerGcm getInstance() 
	{
		return s_Instance;
	}
	
	
	public boolean isEnable()
	{
		return HandlerMisc.isPlatForm("2");
	}
	
	
	public boolean initialize(MagicCardDeluxe activity)
	{
		if (!isEnable())
			return false;
		
        m_Activity = activity;
    
    	// The saved id is loaded here, but registerBackground always overwrites it with a newly
    	// requested one.
    	m_regId = PreferencesMgr.getInstance().getString(PROPERTY_REG_ID, null);
    	
        // the background task uses m_gcm, so it must be set before starting it
        m_gcm = GoogleCloudMessaging.getInstance(m_Activity);
    
    	registerBackground();
        return true;
	}
	
	
	
	public void terminate()
	{
	}
	
	
	public boolean isNotifyEnable()
	{
		return m_notifyEnable;
	}
	
	
	public void enableNotify(boolean b)
	{
		this.m_notifyEnable = b;
	}
	
	
	private void registerBackground() 
	{
		new AsyncTask<Object, Object, Object>() {
			@Override
			protected Object doInBackground(Object... params) 
			{
				    String msg = "";
				    try 
				    {
						// register blocks on the network, which is why it runs on a background
						// thread. If it throws, the upload and the save are both skipped.
						m_regId = m_gcm.register(GCM_SENDER_ID);
						msg = "Device registered, registration id=" + m_regId;
						TimeZone tz = TimeZone.getDefault();
						// The raw offset in milliseconds divided by 3600000 gives hours. For
						// example, -18000000 ms becomes -5.0.
						float rawTimeZone = ((float) tz.getRawOffset()) / 3600000;
						String strTimeZone = String.valueOf(rawTimeZone);
						
						WifiManager wifiMgr = (WifiManager) m_Activity.getApplicationContext().getSystemService(Context.WIFI_SERVICE);

						
						AdvertisingIdClient.Info adInfo = null;
						try {
							 adInfo = AdvertisingIdClient.getAdvertisingIdInfo(m_Activity);

						} catch (Exception e1) 
						{
						     msg = "Error :" + e1.getMessage();
						     e1.printStackTrace();
						}
						Locale lo = Locale.getDefault();
						String channelpkg = lo.getCountry();
						String lang = lo.getLanguage();
						String adid = "";
						if(adInfo != null)
							adid = adInfo.getId();
						
						// The literal "android_id" counts as not a real id, so system settings are
						// read again while the cache is null or holds it.
						if (m_androidId == null || m_androidId.equals("android_id"))
							m_androidId  = Settings.System.getString(m_Activity.getContentResolver(), "android_id"); 
						
						String serial = android.os.Build.SERIAL;
						
						String macAddress = "";
						if (wifiMgr != null)
							macAddress = wifiMgr.getConnectionInfo().getMacAddress();
						
						Log.d(TAG,msg);
						
						
						if ( !m_androidId.equals("android_id"))
						{
							// DataLayer receives the android id only on this path, just before the
							// upload.
							DataLayer.setAndroidId(m_androidId);
							NetTool.registerGcmFromPost(URLEncoder.encode("https://push.vendor.example/api/register_device.php", "UTF-8"), HandlerMisc.getInstance().getCurrentIggId(), DataLayer.GetData(HandlerMisc.GAMEID_KEY), "3", m_regId, strTimeZone,channelpkg, lang, adid, m_androidId, "", serial, macAddress); 
						}
						
						// The new id is saved even when the upload was skipped because no real
						// android id was found.
						PreferencesMgr.getInstance().setString(PROPERTY_REG_ID, m_regId);
				    } catch (IOException ex) 
				    {
				    	    msg = "Error :" + ex.getMessage();
				            ex.printStackTrace();
				    }catch (Exception e) 
				    {
						    msg = "Error :" + e.getMessage();
						    e.printStackTrace();
					}    
					return msg;
				}
		}.execute(null, null, null);
	}

}
