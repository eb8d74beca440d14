// Stand-in for the maker's ADM push SDK: keeps the registered receiver; no network.
package com.syvitia.sdk.push;

public class IGGADMPushNotification extends IGGPushNotification {
	private static IGGADMPushNotification s_Instance = new IGGADMPushNotification();

	public static IGGADMPushNotification sharedInstance() {
		return s_Instance;
	}
}
