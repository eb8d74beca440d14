// Stand-in for the Tapjoy SDK's TJActionRequest: nothing is used.
package com.tapjoy;

public interface TJActionRequest {
}
