/*
 * Reads a purchase request: item id, item name, then a float price, in that order.
 */
package com.syvitia.bzbee.magiccarddeluxe.msgs;

import com.syvitia.bzbee.magiccarddeluxe.utils.RawDataInputStream;

/** Incoming message 10015. */
public class MsgLocBillingRequest {
	public String itemId;
	public String itemName;
	public float priceEn;

	public MsgLocBillingRequest(RawDataInputStream stream) {
		itemId = stream.readString();
		itemName = stream.readString();
		priceEn = stream.readFloat();
	}
}
