// Stand-in for the MobileAppTracker SDK's MATEvent: keeps the values for the log.
package com.mobileapptracker;

import java.util.List;

public class MATEvent {
	private String m_name;
	private int m_level;
	private List<MATEventItem> m_items;
	private double m_revenue;
	private String m_currency;

	public MATEvent(String name) { m_name = name; }

	public MATEvent withLevel(int level) { m_level = level; return this; }
	public MATEvent withEventItems(List<MATEventItem> items) { m_items = items; return this; }
	public MATEvent withRevenue(double revenue) { m_revenue = revenue; return this; }
	public MATEvent withCurrencyCode(String currency) { m_currency = currency; return this; }

	@Override
	public String toString() {
		return m_name + " level=" + m_level + " items=" + m_items + " revenue=" + m_revenue + " currency=" + m_currency;
	}
}
