// Stand-in for the in-app billing helper's Purchase: only the item id.
package com.google.payment;

public class Purchase {
	private String m_sku;

	public Purchase(String sku) {
		m_sku = sku;
	}

	public String getSku() {
		return m_sku;
	}
}
