// Stand-in for the Twitter Kit for Fabric: holds its config only.
package com.twitter.sdk.android;

import com.twitter.sdk.android.core.TwitterAuthConfig;

public class Twitter {
	private TwitterAuthConfig m_config;

	public Twitter(TwitterAuthConfig config) {
		m_config = config;
	}
}
