/*
 * Connects the game's message system to IGGPayment in-app purchases. initialize drops any existing
 * payment object, rebuilds it from the cached game id, IGG id and payment key if a role-info
 * message has already supplied them, and registers onRequestBilling for message 10015.
 * onMsgLocRoleInfo caches those three values and either creates the payment object or updates the
 * existing one. A billing request stores the item's price, name and id so the purchase callbacks
 * can report them. Every outcome goes back to the game as an MsgLocBillingResponse with its own
 * code.
 */
package com.syvitia.bzbee.magiccarddeluxe;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import com.google.payment.Purchase;
import com.syvitia.bzbee.magiccarddeluxe.msgs.MsgLocBillingRequest;
import com.syvitia.bzbee.magiccarddeluxe.msgs.MsgLocBillingResponse;
import com.syvitia.bzbee.magiccarddeluxe.msgs.MsgLocRoleInfo;
import com.syvitia.bzbee.magiccarddeluxe.msgs.MsgMgr;
import com.syvitia.bzbee.magiccarddeluxe.utils.RawDataInputStream;
import com.syvitia.sdk.IGGSDK;
import com.syvitia.sdk.payment.google.IGGPayment;
import com.mobileapptracker.MATEvent;
import com.mobileapptracker.MATEventItem;
import com.mobileapptracker.MobileAppTracker;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Currency;
import java.util.List;

public class HandlerGGPBilling extends HandlerBilling 
{
	public static final String TAG = "HandlerGGPBilling";
	public static final String NO_ERROR = "0";
	public static final String ERR_NOT_AVAILABLE = "1";
	public static final String ERR_FAILED = "2";

    /**
     * This singleton outlives any one activity, which is why initialize can rebuild payment from
     * the cache after the activity is recreated.
     */
    private static HandlerGGPBilling s_Instance = new HandlerGGPBilling();
	private MagicCardDeluxe m_Activity = null;
	private IGGPayment m_IggPayment = null;
	private float m_priceEn = 0;
	private String m_itemName = "";
	private String m_item_id = "";
	
	public IggPaymentCache m_IggPaymentCache = null;
	
	
	public static HandlerGGPBilling getInstance() 
	{
		return s_Instance;
	}

	
	@Override
	public boolean initialize(MagicCardDeluxe activity) 
	{
		this.m_Activity = activity;
		
		// Disposing first means a new activity never keeps a payment object built with the
		// previous one.
		disposeIggPayment();
		
		if (m_IggPaymentCache != null)
			updateIggPayment(m_IggPaymentCache.gameId, m_IggPaymentCache.iggId, m_IggPaymentCache.androidPaymentKey);

		//监听购买消息
		MsgMgr.getInstance().registerMessage(10015, this, "onRequestBilling");
		
		return true; 
	}


	
	
	private void updateIggPayment(String gameId, String iggId, String androidPaymentKey)
	{
		// The cache is replaced on every call, so a later initialize rebuilds payment from the
		// newest values.
		m_IggPaymentCache = new IggPaymentCache();
		m_IggPaymentCache.gameId = gameId;
		m_IggPaymentCache.iggId = iggId;
		m_IggPaymentCache.androidPaymentKey = androidPaymentKey;

		if (m_IggPayment == null)
		{
			
			// On this first-creation path androidPaymentKey is only cached; setPaymentKey is
			// called only in the else branch.
			m_IggPayment = new IGGPayment(m_Activity, gameId, iggId);
			m_IggPayment.initialize(new IGGPayment.IGGPurchaseListener() {
				@Override
				public void onIGGPurchasePreparingFinished(boolean isSetupDone, String iggServerMessage) {
					if (isSetupDone)
					{
						Log.d("billing", "iggpayment setup succeeded");
					}
					else
					{
						Log.d("billing", "iggpayment setup failed");	
					}
				}

				@Override
				public void onIGGPurchaseStartingFinished(boolean possibleToPurchase) {
					if (!possibleToPurchase)
					{
						Log.d("billing", "Last order in progress, please try again later");	
					}
				}

				@Override
				public void onIGGPurchaseFinished(Purchase purchase, Boolean isSendCompleted) {
					// A sent completion yields code 0 and reports revenue as m_priceEn in USD. An
					// unsent one yields code 3.
					if (isSendCompleted) {
						MsgLocBillingResponse msgResponse = new MsgLocBillingResponse(0, NO_ERROR);
						MsgMgr.getInstance().sendMessage(msgResponse);

						/****************************************  facebook report event begin ************************************************/
						Bundle params = new Bundle();
						params.putString("fb_content_id", m_item_id);
						
						m_Activity.m_fbAppEventslogger .logPurchase(BigDecimal.valueOf(m_priceEn), Currency.getInstance("USD"),params);
						/****************************************  facebook report event end ************************************************/
						
						if (DataLayer.GetData(7).equals("jp")){
							//mobileapptracker start
							MobileAppTracker mobileAppTracker = MobileAppTracker.getInstance();
							mobileAppTracker.setUserId("userId");
							MATEventItem item = new MATEventItem(m_itemName)
								.withQuantity(1)
								.withUnitPrice(m_priceEn)
								.withRevenue(m_priceEn);
							List<MATEventItem> eventItems = new ArrayList<>();
							eventItems.add(item);
							mobileAppTracker.measureEvent(new MATEvent("purchase")
								.withEventItems(eventItems)
								.withRevenue(m_priceEn)
								.withCurrencyCode("USD"));
							//mobileapptracker end
						}
						
					} else {
						MsgLocBillingResponse msgResponse = new MsgLocBillingResponse(3, NO_ERROR);
						MsgMgr.getInstance().sendMessage(msgResponse);						
					}
				}

				@Override
				public void onIGGPurchaseFailed(IGGPayment.IGGPurchaseFailureType failureType, Purchase purchase) {
					// Cancellation yields code 7 with NO_ERROR. Any other failure yields code 6
					// with a text such as "2 " followed by the failure type's name.
					if (failureType == IGGPayment.IGGPurchaseFailureType.IAB_CANCELED)
					{
						MsgLocBillingResponse msgResponse = new MsgLocBillingResponse(7, NO_ERROR);
						MsgMgr.getInstance().sendMessage(msgResponse);
					}
					else
					{
						MsgLocBillingResponse msgResponse = new MsgLocBillingResponse(6, ERR_FAILED + " " + failureType.toString());
						MsgMgr.getInstance().sendMessage(msgResponse);
					}
				}

			});
		}
		else
		{
			IGGSDK.sharedInstance().setPaymentKey(androidPaymentKey);
			m_IggPayment.setGameId(gameId);
			m_IggPayment.setIggId(iggId);
		}
	}
	
	
	
	@Override
	public void terminate() 
	{
		disposeIggPayment();
	}

	
	private void disposeIggPayment()
	{
		try 
		{
			if (m_IggPayment != null)
			{
				// If finalize throws, the catch runs before the field is cleared, so the old
				// reference remains.
				m_IggPayment.finalize();
				m_IggPayment = null;
			}
			
		} catch (Exception e) 
		{
			e.printStackTrace();
		} 
	}
	
		
	
	@Override
	public void onRequestBilling(int msgId, RawDataInputStream dataReader)
	{
		MsgLocBillingRequest msg = new MsgLocBillingRequest(dataReader);
		
		m_Activity.closeWeb();
		
		if (m_IggPayment != null)
		{
			// Price, name and id are stored right after pay; a second request before the callback
			// fires overwrites what the callback will report.
			m_IggPayment.pay(msg.itemId);
			m_priceEn = msg.priceEn;
			m_itemName = msg.itemName;
			m_item_id = msg.itemId;
		}
		else
		{
			// Before any role-info message arrives there is no payment object, so the game gets
			// code 1 with "1(iggpayment is null)".
			MsgLocBillingResponse msgResponse = new MsgLocBillingResponse(1, ERR_NOT_AVAILABLE + "(iggpayment is null)");
			MsgMgr.getInstance().sendMessage(msgResponse);
		}
	}


	@Override
	public boolean onActivityResult(int requestCode, int resultCode, Intent data) 
	{
		boolean ret = false;
		
		// closeWeb runs for every activity result, whether or not billing handles it.
		m_Activity.closeWeb();
		
		// The result goes to the IAB helper only when the payment object and helper exist and
		// payment is available. true is returned only when the helper consumed the result.
		if (m_IggPayment != null && m_IggPayment.getIABHelper() != null && m_IggPayment.isAvailable()) {
			if (m_IggPayment.getIABHelper().handleActivityResult(requestCode, resultCode, data))
			{
				ret = true;
				
				m_Activity.closeWeb();
			}
		}

		return ret;
	}


	@Override
	public void onMsgLocRoleInfo(MsgLocRoleInfo msg) 
	{
		String gameId = HandlerMisc.getGameId();
		String iggId = HandlerMisc.getInstance().getCurrentIggId();
		String androidPaymentKey = msg.strAndroidPaymentKey;
		// Each role-info message refreshes the cache and the payment object with the current game
		// id, IGG id and key.
		updateIggPayment(gameId, iggId, androidPaymentKey);
	}
	
	
	
	
	
	class IggPaymentCache
	{
		public String gameId;
		public String iggId;
		public String androidPaymentKey;
	}

}
