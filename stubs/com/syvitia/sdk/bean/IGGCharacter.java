// Stand-in for the maker's account SDK character bean.
package com.syvitia.sdk.bean;

public class IGGCharacter {
	private String m_charId;
	private String m_charName;
	private String m_level;

	public void setCharId(String charId) { m_charId = charId; }
	public void setCharName(String charName) { m_charName = charName; }
	public void setLevel(String level) { m_level = level; }

	public String getCharId() { return m_charId; }
	public String getCharName() { return m_charName; }
	public String getLevel() { return m_level; }
}
