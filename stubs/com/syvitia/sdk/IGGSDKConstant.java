// Stand-in for the maker's account SDK constants: only the family used.
package com.syvitia.sdk;

public class IGGSDKConstant {
	public enum IGGFamily { IGG }
}
