// Stand-in for Cocos2d-x's Cocos2dxHelper: only terminateProcess.
package org.cocos2dx.lib;

public class Cocos2dxHelper {
	public static void terminateProcess() {
		android.os.Process.killProcess(android.os.Process.myPid());
	}
}
