// Stand-in for the Twitter Kit's TwitterAuthConfig: holds the key and secret.
package com.twitter.sdk.android.core;

public class TwitterAuthConfig {
	private String m_key;
	private String m_secret;

	public TwitterAuthConfig(String key, String secret) {
		m_key = key;
		m_secret = secret;
	}
}
