// Stand-in for the maker's account SDK game delegate.
package com.syvitia.sdk;

import com.syvitia.sdk.bean.IGGCharacter;
import com.syvitia.sdk.bean.IGGServerInfo;

public interface IGGGameDelegate {
	IGGCharacter getCharacter();
	IGGServerInfo getServerInfo();
}
