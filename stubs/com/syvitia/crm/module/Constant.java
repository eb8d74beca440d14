// Stand-in for the maker's customer-support SDK constants: only the VIP type used.
package com.syvitia.crm.module;

public class Constant {
	public enum VIPType { VIP }
}
