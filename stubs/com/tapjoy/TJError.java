// Stand-in for the Tapjoy SDK's TJError: only the message.
package com.tapjoy;

public class TJError {
	public String message;

	public TJError(String message) {
		this.message = message;
	}
}
