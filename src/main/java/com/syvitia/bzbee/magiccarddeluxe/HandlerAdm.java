/*
 * Registers the device for push through ADM when platform "5" is active and reports the
 * registration id, along with device details, to a remote register endpoint. initialize stores the
 * activity and calls register. If ADM already holds an id, register passes it straight to
 * registerRequest; otherwise it calls startRegister and reports nothing in this pass.
 * registerRequest skips the upload when the id equals the one saved in preferences, so each id is
 * posted once after a successful call. The notify switch is kept in preferences.
 */
package com.syvitia.bzbee.magiccarddeluxe;

import android.content.Context;
import android.net.wifi.WifiManager;
import android.os.AsyncTask;
import android.os.Build;
import android.provider.Settings;
import android.support.v4.app.NotificationCompat;
import android.util.Log;

import com.amazon.device.messaging.ADM;
import com.google.android.gms.ads.identifier.AdvertisingIdClient;
import com.syvitia.bzbee.magiccarddeluxe.utils.NetTool;
import com.syvitia.bzbee.magiccarddeluxe.utils.PreferencesMgr;

import java.io.IOException;
import java.net.URLEncoder;
import java.util.Locale;
import java.util.TimeZone;

public class HandlerAdm 
{
	public static final String TAG = "HanderAdm";
	public static final String ADM_REGISTER_ID = "amd_register_id";
	public static final String ENABLE_NOTIFY_ADM = "enableNotifyAdm"; 

    /**
     * Created eagerly, so the same instance, with its cached android id, serves every caller for
     * the life of the process.
     */
    private static HandlerAdm s_Instance = new HandlerAdm();
    private MagicCardDeluxe m_Activity = null;
	private String m_androidId = null;
	
	NotificationCompat.Builder builder;

	
	
	public static HandlerAdm getInstance() 
	{
		return s_Instance;
	}
	
	
	public boolean isEnable()
	{
		return HandlerMisc.isPlatForm("5");
	}
	
	
	public boolean initialize(MagicCardDeluxe activity)
	{
		if (!isEnable())
			return false;
		
        m_Activity = activity;
        register();
        
        return true;
	}

	private void register() 
	{
		if (!this.isEnable())
			return;
		
		boolean ADMAvailable = false;
		try {
		   // This checks that the ADM classes exist on the device before constructing ADM. Devices
		   // without them log a message and stop here instead of failing when the class is first
		   // used.
		   Class.forName("com.amazon.device.messaging.ADM");
		         // Yes, we can get a valid object for it.
		   ADMAvailable = true;
		}catch(final ClassNotFoundException e){
		     Log.i(TAG,"register" + e.getMessage());
		}
		
		if (!ADMAvailable)
			Log.i(TAG, "register:The device does not support adm!");
		else
		{
			try 
			{
				final Context context = m_Activity.getApplicationContext();
			    final ADM adm = new ADM(context);
			    if (adm.isSupported())
			    {
			    	Log.i(TAG, "register:The device support adm!");
					// A null id means ADM has not registered this device yet.
					if ( adm.getRegistrationId() == null)
					{
					   Log.i(TAG, "register:adm start register from amazon.");
					   adm.startRegister();
					}
					else
					{
						registerRequest(adm.getRegistrationId());
					}
			    }
			} catch (Exception e) 
			{
				   e.printStackTrace();
			}
		}
	}
	
	
	public void registerRequest(String registrationId) 
	{
		if (!this.isEnable())
			return;
		
		Log.i(TAG, "amazone registerationId:"+registrationId);
		
		//判定是否是同一个
		String hisRegisterId = PreferencesMgr.getInstance().getString(ADM_REGISTER_ID, "");
		// A match with the saved id skips all network work.
		if ( registrationId.equals(hisRegisterId) )
		{
			// do nothing
			Log.i(TAG,"License agreement!");
		}
		else
		{
			new AsyncTask<Object, Object, Object>() {
				@Override
				protected Object doInBackground(Object... params) 
				{
						String msg = "";
					    try 
					    {
							msg = "Device registered, registration id="+ registrationId ;
							Log.i(TAG, msg);
							TimeZone tz = TimeZone.getDefault();
							// The raw offset is in milliseconds, so dividing by 3600000 gives
							// hours as a float. For example, 19800000 ms becomes 5.5. Daylight
							// saving is not included.
							float rawTimeZone = ((float) tz.getRawOffset()) / 3600000;
							String strTimeZone = String.valueOf(rawTimeZone);
							
							WifiManager wifiMgr = (WifiManager) m_Activity.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
							
							String adid = null;
							AdvertisingIdClient.Info adInfo = null;
							try{
								adInfo = AdvertisingIdClient.getAdvertisingIdInfo(m_Activity);
							} catch (Exception e1) 
							{
								     msg = "Error :" + e1.getMessage();
								     e1.printStackTrace();
							}
							Locale lo = Locale.getDefault();
							
							
							
							String channelpkg = lo.getCountry();
							String lang = lo.getLanguage();
							
												
							if(adInfo != null)
								adid = adInfo.getId();
							else
								adid = "";
							
							// The literal "android_id" is treated as not a real id, so the value
							// is read again from system settings whenever the cache is null or
							// holds that literal.
							if (m_androidId == null || m_androidId.equals("android_id"))
								m_androidId  = Settings.System.getString(m_Activity.getContentResolver(), "android_id"); 
							
							String serial = android.os.Build.SERIAL;
							
							String macAddress = "";
							if (wifiMgr != null)
								macAddress = wifiMgr.getConnectionInfo().getMacAddress();
							
							String iggid = HandlerMisc.getInstance().getCurrentIggId();
							String gameid = HandlerMisc.getGameId();
							
							// The upload, and the saving of the id, happen only when a real
							// android id was obtained.
							if ( !m_androidId.equals("android_id"))
							{
								String result = NetTool.registerGcmFromPost(URLEncoder.encode("https://push.vendor.example/api/register_device.php", "UTF-8"), iggid, gameid, "3", registrationId, strTimeZone, channelpkg,lang, adid, m_androidId, "", serial, macAddress); 
								
								Log.d(TAG,msg);
								Log.i(TAG, "register iggid = " + iggid);
								Log.i(TAG, "register result from igg server:" + result);
								// The id is saved once the post returns without throwing, whatever
								// result text it gives. An exception leaves the old id in place,
								// so a later call tries again.
								PreferencesMgr.getInstance().setString(ADM_REGISTER_ID, registrationId);
							}
						} catch (IOException ex) 
						{
							msg = "Error :" + ex.getMessage();
							ex.printStackTrace();	
						} catch (Exception e) 
						{
							    msg = "Error :" + e.getMessage();
							    e.printStackTrace();
						}
					return msg;
				}
			}.execute(null, null, null);
		}
	}
	
	public void unregisterRequest(String registrationId)
	{
		//不用
	} 
	
	
	public boolean isNotifyEnable(Context cnt)
	{
		// Notifications are on until enableNotify stores false.
		return PreferencesMgr.getInstance().getBoolean(ENABLE_NOTIFY_ADM, true);
	}
	
  
	public void enableNotify(boolean b)
	{
		PreferencesMgr.getInstance().setBoolean(ENABLE_NOTIFY_ADM, b);
		
	}

	
	

}
