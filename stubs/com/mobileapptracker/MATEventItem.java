// Stand-in for the MobileAppTracker SDK's MATEventItem: keeps the values for the log.
package com.mobileapptracker;

public class MATEventItem {
	private String m_item;
	private String m_attribute1;
	private String m_attribute2;
	private int m_quantity;
	private double m_unitPrice;
	private double m_revenue;

	public MATEventItem(String item) { m_item = item; }

	public MATEventItem withAttribute1(String value) { m_attribute1 = value; return this; }
	public MATEventItem withAttribute2(String value) { m_attribute2 = value; return this; }
	public MATEventItem withQuantity(int quantity) { m_quantity = quantity; return this; }
	public MATEventItem withUnitPrice(double unitPrice) { m_unitPrice = unitPrice; return this; }
	public MATEventItem withRevenue(double revenue) { m_revenue = revenue; return this; }

	@Override
	public String toString() {
		return "{" + m_item + " attribute1=" + m_attribute1 + " attribute2=" + m_attribute2 + " quantity=" + m_quantity
				+ " unitPrice=" + m_unitPrice + " revenue=" + m_revenue + "}";
	}
}
