// Stand-in for the maker's account SDK server info bean.
package com.syvitia.sdk.bean;

public class IGGServerInfo {
	private String m_serverId;

	public void setServerId(String serverId) { m_serverId = serverId; }
	public String getServerId() { return m_serverId; }
}
