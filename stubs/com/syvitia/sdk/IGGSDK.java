// Stand-in for the maker's account SDK: logs each call; initializing reads the game delegate and finishes at once, no network.
package com.syvitia.sdk;

import android.app.Application;
import android.util.Log;

import com.syvitia.sdk.bean.IGGCharacter;
import com.syvitia.sdk.bean.IGGServerInfo;

public class IGGSDK {
	private static final String TAG = "IGGSDK";
	private static IGGSDK s_Instance = new IGGSDK();
	private IGGGameDelegate m_gameDelegate = null;

	public interface IGGSDKinitFinishListener {
		void finish();
	}

	public static IGGSDK sharedInstance() {
		return s_Instance;
	}

	public void setGameDelegate(IGGGameDelegate delegate) {
		Log.d(TAG, "setGameDelegate");
		m_gameDelegate = delegate;
	}

	public void setDevicePermissionsDelegate(IGGDevicePermissionsDelegate delegate) { Log.d(TAG, "setDevicePermissionsDelegate"); }
	public void setFamily(IGGSDKConstant.IGGFamily family) { Log.d(TAG, "setFamily " + family); }
	public void setPaymentKey(String key) { Log.d(TAG, "setPaymentKey " + key); }
	public void setGameId(String gameId) { Log.d(TAG, "setGameId " + gameId); }
	public void setSecretKey(String key) { Log.d(TAG, "setSecretKey " + key); }
	public void setEnhancedSecretKey(String key) { Log.d(TAG, "setEnhancedSecretKey " + key); }
	public void setGCMSenderId(String senderId) { Log.d(TAG, "setGCMSenderId " + senderId); }
	public void setPushMessageCustomHandle(Application app, boolean custom) { Log.d(TAG, "setPushMessageCustomHandle " + custom); }
	public void setRegionalCenter(String center) { Log.d(TAG, "setRegionalCenter " + center); }
	public void setDataCenter(String center) { Log.d(TAG, "setDataCenter " + center); }
	public void setChinaMainland(boolean b) { Log.d(TAG, "setChinaMainland " + b); }
	public void setUseExternalStorage(boolean b) { Log.d(TAG, "setUseExternalStorage " + b); }
	public void setSwitchHttps(boolean b) { Log.d(TAG, "setSwitchHttps " + b); }
	public void setApplication(Application app) { Log.d(TAG, "setApplication"); }

	public void initialize(IGGSDKinitFinishListener listener) {
		IGGCharacter character = m_gameDelegate.getCharacter();
		IGGServerInfo serverInfo = m_gameDelegate.getServerInfo();
		Log.d(TAG, "initialize charId=" + character.getCharId() + " charName=" + character.getCharName()
				+ " level=" + character.getLevel() + " serverId=" + serverInfo.getServerId());
		listener.finish();
	}
}
