// Stand-in for the FreeMyCard SDK's FreeMyCardNotifier.
package com.freemycard;

public interface FreeMyCardNotifier {
	void connectSuccess();
	void connectFailure();
}
