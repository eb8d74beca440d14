/*
 * Abstract base of the billing handlers, itself a message handler. getInstance always returns the
 * Google Play implementation, and callers use only the abstract methods.
 */
package com.syvitia.bzbee.magiccarddeluxe;

import android.content.Intent;

import com.syvitia.bzbee.magiccarddeluxe.msgs.IMsgHandler;
import com.syvitia.bzbee.magiccarddeluxe.msgs.MsgLocRoleInfo;
import com.syvitia.bzbee.magiccarddeluxe.utils.RawDataInputStream;

/**
 * Billing for the store the app is built for; Google Play through HandlerGGPBilling.
 */
public abstract class HandlerBilling extends IMsgHandler
{
	public static HandlerBilling getInstance()
	{
		return HandlerGGPBilling.getInstance();
	}

	public abstract boolean initialize(MagicCardDeluxe activity);

	public abstract void terminate();

	public abstract void onRequestBilling(int msgId, RawDataInputStream dataReader);

	public abstract boolean onActivityResult(int requestCode, int resultCode, Intent data);

	public abstract void onMsgLocRoleInfo(MsgLocRoleInfo msg);

	/**
	 * Does nothing by default; an implementation overrides it when it has work to do on resume.
	 */
	public void onResume()
	{
	}
}
