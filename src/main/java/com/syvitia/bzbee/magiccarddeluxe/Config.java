/*
 * Static getters that hand out fixed ids, keys and a deep-link format for the outside services,
 * plus the locale. Each call returns a constant, so changing a value means changing this class.
 */
package com.syvitia.bzbee.magiccarddeluxe;

import java.util.Locale;

/**
 * Ids and keys for the outside services. Placeholders: fill in the real values for a release.
 */
public class Config 
{
	public static String getTicketId() { return "YOUR_TICKET_ID"; }
	public static String getServerId() { return "YOUR_SERVER_ID"; }
	public static String getIGGSDKRegionalCenter() { return "YOUR_REGIONAL_CENTER"; }
	public static String getIGGSDKDataCenter() { return "YOUR_DATA_CENTER"; }
	public static String getFyberAppId() { return "YOUR_FYBER_APP_ID"; }
	public static String getFyberToken() { return "YOUR_FYBER_TOKEN"; }
	public static String getTapjoyOfferWall() { return "YOUR_TAPJOY_OFFERWALL_PLACEMENT"; }
	public static String getTapjoySecretKey() { return "YOUR_TAPJOY_SDK_KEY"; }
	public static String getTapcashAppId() { return "YOUR_TAPCASH_APP_ID"; }
	public static String getTapcashSecurityKey() { return "YOUR_TAPCASH_SECURITY_KEY"; }

	/** Format with two %s: game id, signed key. */
	public static String getDeepLinkRewards() 
	{
		// Meant for String.format(getDeepLinkRewards(), gameId, signedKey); both values go into
		// the query string exactly as given, with no URL encoding.
		return "https://rewards.example/deeplink/rewards.php?g_id=%s&signed_key=%s";
	}

	public static Locale getLocale() 
	{
		// Read on every call rather than cached, so it reflects the default locale at that moment.
		return Locale.getDefault();
	}
}
