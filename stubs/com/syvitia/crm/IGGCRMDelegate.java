// Stand-in for the maker's customer-support SDK delegate.
package com.syvitia.crm;

public interface IGGCRMDelegate {
	String getAccesskey();
	String getGameId();
	String getDeviceRegisterId();
	String getIGGId();
	String getServerId();
	String getCharName();
	String getCharLevel();
	String getGameCustomInfo();
}
