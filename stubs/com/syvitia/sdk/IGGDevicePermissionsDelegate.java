// Stand-in for the maker's account SDK permissions delegate.
package com.syvitia.sdk;

public interface IGGDevicePermissionsDelegate {
	void requestDeviceIdPermissions(Runnable runnable);
}
