/*
 * Receives native-side messages through MsgMgr and turns each into an Android action: opening
 * URLs, store pages and mail apps, showing notices and web views, starting the push service, or
 * reporting events to tracking and offer-wall SDKs. The single instance registers its handler
 * methods in the constructor, so every handler runs against this one object. initialize must run
 * before any handler, because the handlers dereference m_Activity and the static platform and game
 * fields it fills. onRoleInfo then stores the user id, which later tracking calls attach to their
 * events. Once-only events are guarded by boolean flags in PreferencesMgr, so they stay sent
 * across restarts.
 */
package com.syvitia.bzbee.magiccarddeluxe;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;

import com.appsflyer.AppsFlyerLib;
import com.google.gson.Gson;
import com.syvitia.android.im.sdk.LinkSDK;
import com.syvitia.android.im.sdk.callback.LinkSDKErrorCallBack;
import com.syvitia.bzbee.magiccarddeluxe.msgs.IMsgHandler;
import com.syvitia.bzbee.magiccarddeluxe.msgs.MsgLocAction;
import com.syvitia.bzbee.magiccarddeluxe.msgs.MsgLocActivityCloseBtn;
import com.syvitia.bzbee.magiccarddeluxe.msgs.MsgLocActivityView;
import com.syvitia.bzbee.magiccarddeluxe.msgs.MsgLocCheckPackageInstalledRequest;
import com.syvitia.bzbee.magiccarddeluxe.msgs.MsgLocCheckPackageInstalledResponse;
import com.syvitia.bzbee.magiccarddeluxe.msgs.MsgLocLinkLiveSupport;
import com.syvitia.bzbee.magiccarddeluxe.msgs.MsgLocLinkLiveSupportRet;
import com.syvitia.bzbee.magiccarddeluxe.msgs.MsgLocNoticeView;
import com.syvitia.bzbee.magiccarddeluxe.msgs.MsgLocPushService;
import com.syvitia.bzbee.magiccarddeluxe.msgs.MsgLocPushSetting;
import com.syvitia.bzbee.magiccarddeluxe.msgs.MsgLocRoleInfo;
import com.syvitia.bzbee.magiccarddeluxe.msgs.MsgLocSendingIoRequest;
import com.syvitia.bzbee.magiccarddeluxe.msgs.MsgLocSendingIoResponse;
import com.syvitia.bzbee.magiccarddeluxe.msgs.MsgLocShowView;
import com.syvitia.bzbee.magiccarddeluxe.msgs.MsgLocTapjoyActionComplete;
import com.syvitia.bzbee.magiccarddeluxe.msgs.MsgLocUpdateRequest;
import com.syvitia.bzbee.magiccarddeluxe.msgs.MsgMgr;
import com.syvitia.bzbee.magiccarddeluxe.msgs.MsgNotEmailTool;
import com.syvitia.bzbee.magiccarddeluxe.msgs.MsgSendEmail;
import com.syvitia.bzbee.magiccarddeluxe.utils.DeviceUtil;
import com.syvitia.bzbee.magiccarddeluxe.utils.NetTool;
import com.syvitia.bzbee.magiccarddeluxe.utils.PreferencesMgr;
import com.syvitia.bzbee.magiccarddeluxe.utils.RawDataInputStream;
import com.mobileapptracker.MATEvent;
import com.mobileapptracker.MATEventItem;
import com.mobileapptracker.MobileAppTracker;
import com.sponsorpay.SponsorPay;
import com.sponsorpay.publisher.SponsorPayPublisher;
import com.tapcash.sdk.TapcashSDK;
import com.tapjoy.TJActionRequest;
import com.tapjoy.TJError;
import com.tapjoy.TJPlacement;
import com.tapjoy.TJPlacementListener;
import com.tapjoy.Tapjoy;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

import org.cocos2dx.lib.Cocos2dxHelper;
import org.json.JSONObject;

public class HandlerMisc extends IMsgHandler {
	public static final String TAG = "HandlerMisc";
	/**
	 * Keys passed to DataLayer.GetData. initialize caches the values for GAMEID through
	 * DEVICEPLATFORM in statics, while CHANNEL, LANGUAGE and ENVIRONMENT are read again on every
	 * isChannel, isLang or isEnvironment call.
	 */
	public static final int GAMEID_KEY = 0;
	public static final int SVNVERSION_KEY = 1;
	public static final int DUMPFILEURL_KEY = 2;
	public static final int DEVICEPLATFORM_KEY = 3;
	public static final int VERSION_NAME_KEY = 5;
	public static final int CHANNEL_KEY = 8;
	public static final int LANGUAGE_KEY = 7;
	public static final int ENVIRONMENT_KEY = 9;

	/**
	 * Channel ids that isChannel compares against the CHANNEL value after parsing it as an
	 * integer.
	 */
	public static final int CHANNEL_NAVER = 3;
	public static final int CHANNEL_TSTORE = 4;

	/**
	 * isEnvironment compares against this value, and openTapJoyOfferWall turns on SDK debug output
	 * in every other environment.
	 */
	public static final int ENV_PRODUCTION = 4;
	/**
	 * Static so the getters below work without the instance; they return null until initialize has
	 * run.
	 */
	private static String m_GameId = null;
	private static String m_strSvnVersion = null;
	private static String m_strDumpFileUrl = null;
	private static String m_strDumpFilePath = null;
	private static String m_strDevicePlatform = null;
	/**
	 * Written by onAction cases 4 and 118 and passed into the deep-link reward URL by
	 * openDeepLinkReward.
	 */
	private static String m_signed_key = null;
	/**
	 * Set to true by onAction case 4; nothing in this class sets it back to false.
	 */
	private static boolean m_has_enter_lobby = false;

	/**
	 * Created eagerly when the class loads, so the message registrations in the constructor happen
	 * at that point, before initialize supplies the activity.
	 */
	private static HandlerMisc s_Instance = new HandlerMisc();
	private MagicCardDeluxe m_Activity = null;
	/**
	 * Loaded from preferences by initialize; it holds the epoch milliseconds of the first launch
	 * that found no stored value.
	 */
	private long m_FirstLoginTime = 0;
	/**
	 * Set by onRoleInfo and by onAction case 100, and sent as the user id to several SDKs. It is
	 * null until one of them has run.
	 */
	private String m_currIggId = null;
	private String m_strName = null;
	private String m_strLevel = null;
	/**
	 * Starts as an empty string rather than null, so callers of getPaymentKey get a non-null value
	 * before onRoleInfo arrives.
	 */
	private String m_strPaymentKey = "";
	private SendingIO m_SendingIO = new SendingIO();
	/**
	 * Ties each message id to this instance and the name of a handler method. Every handler named
	 * here takes (int, RawDataInputStream), and each string must match a method below.
	 */
	public HandlerMisc() {
		MsgMgr.getInstance().registerMessage(10017, this, "onUpdateRequest");
		MsgMgr.getInstance().registerMessage(10023, this, "onShowView");
		MsgMgr.getInstance().registerMessage(10029, this, "onRoleInfo");
		MsgMgr.getInstance().registerMessage(10085, this, "onExitGame");
		MsgMgr.getInstance().registerMessage(10086, this, "onRestartGame");
		MsgMgr.getInstance().registerMessage(10038, this, "onSendEmail");
		MsgMgr.getInstance().registerMessage(10090, this, "onPushService");
		MsgMgr.getInstance().registerMessage(10091, this, "onPushSetting");
		MsgMgr.getInstance().registerMessage(10089, this, "onNoticeView");
		MsgMgr.getInstance().registerMessage(10092, this, "onActivityView");
		MsgMgr.getInstance().registerMessage(10140, this, "onActivityCloseBtn");
		MsgMgr.getInstance().registerMessage(10024, this, "onSendingIoRequest");
		MsgMgr.getInstance().registerMessage(10141, this, "onLinkLiveSupport");
		MsgMgr.getInstance().registerMessage(10200, this, "onAction");
		MsgMgr.getInstance().registerMessage(10120, this, "onTapjoyActionComplete");
		MsgMgr.getInstance().registerMessage(10151, this, "onCheckPackageInstalled");	
	}

	public static HandlerMisc getInstance() {
		return s_Instance;
	}
	
	/**
	 * Posts the close to the UI thread, so this can be called from a non-UI thread. It assumes
	 * initialize has already set m_Activity.
	 */
	public void closeWeb() {
        m_Activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
            	m_Activity.closeWeb();
            }
        });
	}

    /**
     * Must be called before any message arrives. It stores the activity, records the first launch
     * time once, and caches the static values from DataLayer. It always returns true.
     */
    public boolean initialize(MagicCardDeluxe activity) {
        m_Activity = activity;

        // A stored 0 means no value exists yet. Only then is the current time written, so later
        // launches keep the original timestamp.
        m_FirstLoginTime = PreferencesMgr.getInstance().getLong(KEY_FIRST_LOGIN_TIME, 0);
        if (m_FirstLoginTime == 0) {
            m_FirstLoginTime = System.currentTimeMillis();
            PreferencesMgr.getInstance().setLong(KEY_FIRST_LOGIN_TIME, m_FirstLoginTime);
        }
		m_GameId = DataLayer.GetData(GAMEID_KEY);
		m_strSvnVersion = DataLayer.GetData(SVNVERSION_KEY);
		m_strDumpFileUrl = DataLayer.GetData(DUMPFILEURL_KEY);
		m_strDevicePlatform = DataLayer.GetData(DEVICEPLATFORM_KEY);
		return true;
    }

    public void terminate() {
		
	}
	
	public String getPaymentKey() {
		return m_strPaymentKey;
	}
    
    public String getCurrentIggId() {
    	return m_currIggId;
    }
    
    public String getName() {
    	return m_strName;
    }
    
    public String getLevel() {
    	return m_strLevel;
    }
    
    /**
     * Reads the message only when at least one mail-capable activity exists. Otherwise it replies
     * with MsgNotEmailTool so the caller can react. An empty URL makes it return silently without
     * any reply.
     */
    public void onSendEmail(int iMsgID, RawDataInputStream msgStream) {
		List<ResolveInfo> lstInfo = getShareEmail(m_Activity);
		if (!lstInfo.isEmpty()) {
			MsgSendEmail msg = new MsgSendEmail(msgStream);
			if (msg.strUrl.length() <= 0) 
				return;
			
			// The URL itself is opened with ACTION_VIEW, and the subject and body travel as extras
			// alongside it.
			Uri uri = Uri.parse(msg.strUrl);
			Intent intent = new Intent(Intent.ACTION_VIEW, uri);
			intent.putExtra(Intent.EXTRA_SUBJECT, msg.strTitle);
			intent.putExtra(Intent.EXTRA_TEXT, msg.strContent);
			m_Activity.startActivity(intent);
		} else {
			MsgNotEmailTool msg = new MsgNotEmailTool();
			MsgMgr.getInstance().sendMessage(msg);
		}
	}
	
	/**
	 * Asks the package manager which activities accept an ACTION_SEND of type message/rfc822. An
	 * empty list is taken to mean that no mail client is installed.
	 */
	private List<ResolveInfo> getShareEmail(Activity context) {
		Intent emailIntent = new Intent(Intent.ACTION_SEND, null);
		emailIntent.setType("message/rfc822");
		
		PackageManager pm = context.getPackageManager();
		List<ResolveInfo> activityLst = pm.queryIntentActivities(emailIntent, 0);
		return activityLst;
	}

    
    /**
     * Opens the update URL in another app, then ends this process. FLAG_ACTIVITY_NEW_TASK lets the
     * started activity stand on its own task after the game is gone.
     */
    public void onUpdateRequest(int iMsgID, RawDataInputStream msgStream) {
        MsgLocUpdateRequest msg = new MsgLocUpdateRequest(msgStream);
        
        Uri uri = Uri.parse(msg.strUrl);
        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        m_Activity.startActivity(intent);
        Cocos2dxHelper.terminateProcess();
    }
    
    public void onActivityView(int iMsgID, RawDataInputStream msgStream) {
        MsgLocActivityView msg = new MsgLocActivityView(msgStream);
        m_Activity.showActivity(msg.strUrl);
    }
    public void onActivityCloseBtn(int iMsgID, RawDataInputStream msgStream) {
    	MsgLocActivityCloseBtn msg = new MsgLocActivityCloseBtn(msgStream);
    	// Passes the message's bClose flag through to the activity, which sets the visibility of
    	// the notice return button.
    	m_Activity.setNoticeReturnVisible(msg.bClose);
    }
    /**
     * Forwards the action id carried by the message to Tapjoy.actionComplete.
     */
    public void onTapjoyActionComplete(int iMsgID, RawDataInputStream msgStream) {
    	MsgLocTapjoyActionComplete msg = new MsgLocTapjoyActionComplete(msgStream);
    	// Call Tapjoy.actionComplete
		Tapjoy.actionComplete(msg.m_actionId);
    }
    public void onCheckPackageInstalled(int iMsgID, RawDataInputStream msgStream) {
    	MsgLocCheckPackageInstalledRequest msg = new MsgLocCheckPackageInstalledRequest(msgStream);
        // The response repeats the requested package name next to the installed result, so the
        // receiver can match answers when several checks are in flight.
        MsgLocCheckPackageInstalledResponse msgResponse  = new MsgLocCheckPackageInstalledResponse(msg.m_packageName, MagicCardDeluxe.isPackageInstalled(msg.m_packageName));
        MsgMgr.getInstance().sendMessage(msgResponse);
    }
    
    public void onNoticeView(int iMsgID, RawDataInputStream msgStream) {
        MsgLocNoticeView msg = new MsgLocNoticeView(msgStream);
        m_Activity.showNotice(msg.strContent, msg.strTitle);
    }
    /**
     * Ignores messages with an empty parameter JSON. Errors from the live chat service come back
     * through the callback and are forwarded as MsgLocLinkLiveSupportRet carrying only the error
     * code.
     */
    public void onLinkLiveSupport(int iMsgID, RawDataInputStream msgStream) {
    	MsgLocLinkLiveSupport msg = new MsgLocLinkLiveSupport(msgStream);
    	if (msg.m_strParamJson.length() <= 0 ) {
    		return;
    	}
    	LinkSDK.getInstance().openLiveChatService(m_Activity, new LinkSDKErrorCallBack() {
			
			@Override
			public void onGetError(int errorCode, String errorMsg) {
				MsgLocLinkLiveSupportRet msgRet = new MsgLocLinkLiveSupportRet(errorCode);
    	        MsgMgr.getInstance().sendMessage(msgRet);	
			}
    	}, msg.m_strParamJson);
    	
    }
    
    
    public void navigateToUrl(String strUrl) {
    	try {
			Uri uri = Uri.parse(strUrl);
			Intent intent = new Intent(Intent.ACTION_VIEW, uri);
			if (strUrl.startsWith("market://")) {
				intent.setPackage("com.android.vending");
			}
			m_Activity.startActivity(intent);
		} catch (ActivityNotFoundException e) {
			Log.d("showView", "open market failed, using browser" + strUrl);
			if (strUrl.startsWith("market://"))
				navigateToUrl(strUrl.replaceFirst("market://", "https://play.google.com/store/apps/"));
		}
    }
    
    public void onShowView(int iMsgID, RawDataInputStream msgStream) {
        MsgLocShowView msg = new MsgLocShowView(msgStream);
     
        if(msg.strUrl.length() <= 0) 
        	return; 
        if (msg.strUrl.startsWith("market://") || msg.bOpenWithExternalApp) {

            try {
                Uri uri = Uri.parse(msg.strUrl);
                Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                if (msg.strUrl.startsWith("market://")) {
                	intent.setPackage("com.android.vending");
                }

                m_Activity.startActivity(intent);
            } catch (ActivityNotFoundException e) {
                // No Google Play Store
                Log.d("showView", "open market failed, using browser" + msg.strUrl);
                if (msg.strUrl.startsWith("market://"))
                    navigateToUrl(msg.strUrl.replaceFirst("market://", "https://play.google.com/store/apps/"));

            }

        } else if (msg.strUrl.startsWith("mailto:")) {
            Uri uri = Uri.parse(msg.strUrl);
            Intent intent = new Intent(Intent.ACTION_SENDTO, uri);
            m_Activity.startActivity(intent);
        } else if (msg.strUrl.startsWith("native://")) {
            if (msg.strUrl.startsWith("native://tapjoy")) {
                openTapJoyOfferWall();
            }
            else if (msg.strUrl.startsWith("native://sponsorpay")) {
                // Started for a result, so the activity receives the offer-wall outcome under
                // REQUEST_CODE_SPONSORPAY_OFFERWALL.
                Intent offerIntent = SponsorPayPublisher.getIntentForOfferWallActivity(m_Activity.getApplicationContext(), true);
                m_Activity.startActivityForResult(offerIntent, MagicCardDeluxe.REQUEST_CODE_SPONSORPAY_OFFERWALL);
            }
            else if (msg.strUrl.startsWith("native://tapcash")) {
                // Passes the current user id, which is null if onRoleInfo and onAction case 100
                // have not yet run.
                TapcashSDK.showOffers(m_Activity, m_currIggId, "");
            }
			else if (msg.strUrl.startsWith("native://lobi")) {
				PackageManager mgr = m_Activity.getPackageManager();
				// A null launch intent means the companion app is not installed. In that case a
				// web page is opened instead of the app's own URI scheme.
				Intent intent = mgr.getLaunchIntentForPackage("com.kayac.nakamap");
				String url;
				if (intent == null) {
					url = String.format("https://web.lobi.co/special/community-lp/%s?backScheme=com.vsg.gp.deckheroesjp", "deckheroes");
				} else {
					url = String.format("lobi://game_community?gameId=%s&backScheme=com.vsg.gp.deckheroesjp", "deckheroes");
				}
				m_Activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
			}
            else if (msg.strUrl.startsWith("native://iggcrm_lc_login")) {
				// The login entry initialises the SDK before the permission check, while the
				// purchase and bug entries below go straight to the permission check with their
				// own request codes.
				m_Activity.initIGGSDK();
				m_Activity.checkIGGCRMPermission(MagicCardDeluxe.REQUEST_CODE_ASK_MULTIPLE_PERMISSIONS_BUG_COMMIT_LOGIN);
			}
			else if (msg.strUrl.startsWith("native://iggcrm_lc_purchase")) {
				m_Activity.checkIGGCRMPermission(MagicCardDeluxe.REQUEST_CODE_ASK_MULTIPLE_PERMISSIONS_BUG_COMMIT_PURCHASE);
			}
            else if (msg.strUrl.startsWith("native://bug")) {
                m_Activity.checkIGGCRMPermission(MagicCardDeluxe.REQUEST_CODE_ASK_MULTIPLE_PERMISSIONS_BUG_FAQ);
            }
        } else {
            m_Activity.showWeb(msg.strUrl, msg.strTitle);
        }
    }

	/**
	 * Handles the role info sent after login. It stores the id and payment key first, because the
	 * SDK setup, billing and tracking calls that follow all read m_currIggId.
	 */
	public void onRoleInfo(int iMsgID, RawDataInputStream msgStream) {
		MsgLocRoleInfo msg = new MsgLocRoleInfo(msgStream);
		m_currIggId = msg.strIggId;
		m_strPaymentKey = msg.strAndroidPaymentKey;
		Log.d(TAG, "u_CurrIggId: " + m_currIggId);
		m_Activity.initIGGSDK();
		m_Activity.initIGGGCM();
		m_Activity.initIGGCRM();
        // Platform "5" uses HandlerAdm for push and every other platform uses HandlerGcm. This
        // depends on initialize having cached m_strDevicePlatform.
        if (HandlerMisc.isPlatForm("5"))
            HandlerAdm.getInstance().initialize(m_Activity);
        else
		    HandlerGcm.getInstance().initialize(m_Activity);
		HandlerBilling.getInstance().onMsgLocRoleInfo(msg);

		// A RuntimeException from SponsorPay start-up is only logged, so the Tapjoy and tracking
		// steps after it still run.
		try {
			SponsorPay.start(Config.getFyberAppId(), m_currIggId, Config.getFyberToken(), m_Activity);
		}
		catch (RuntimeException ex) {
			Log.d(TAG, ex.getLocalizedMessage());
		}

		Tapjoy.setUserID(m_currIggId);

		// Sends the sign-up event once per install. The flag is set straight after sending, so
		// later role infos skip both the event and the play-time schedule.
		if(!PreferencesMgr.getInstance().getBoolean(KEY_AF_SIGNUP_EVENT, false))
        {
            Map<String, Object> eventValue = new HashMap<String,Object>();
            eventValue.put("userid", this.m_currIggId);
            AppsFlyerLib.getInstance().trackEvent(m_Activity.getApplicationContext(), "SIGN_UP", eventValue);
			PreferencesMgr.getInstance().setBoolean(KEY_AF_SIGNUP_EVENT, true);
			// Each run fires the first milestone that is still unsent. Runs at 10, 20 and 30
			// minutes send the 10M, 20M and 30M events, and later runs find all three flags set
			// and do nothing. The action codes 114 to 116 are at least 101, so trackAppsFlyerEvent
			// only sends them when the language is en_us.
			final Runnable playTasks = new Runnable() {
				public void run() {
					if (!PreferencesMgr.getInstance().getBoolean("NEWBIE_PLAYS10M", false)) {
						HandlerMisc.getInstance().trackAppsFlyerEvent("NEWBIE_PLAYS10M", 114);
						PreferencesMgr.getInstance().setBoolean("NEWBIE_PLAYS10M", true);
					} else if (!PreferencesMgr.getInstance().getBoolean("NEWBIE_PLAYS20M", false)) {
						HandlerMisc.getInstance().trackAppsFlyerEvent("NEWBIE_PLAYS20M", 115);
						PreferencesMgr.getInstance().setBoolean("NEWBIE_PLAYS20M", true);
					} else if (!PreferencesMgr.getInstance().getBoolean("NEWBIE_PLAYS30M", false)) {
						HandlerMisc.getInstance().trackAppsFlyerEvent("NEWBIE_PLAYS30M", 116);
						PreferencesMgr.getInstance().setBoolean("NEWBIE_PLAYS30M", true);
					}
				}
			};
			// First run after 10 minutes, then every 10 minutes at a fixed rate on its own single
			// thread.
			ScheduledExecutorService playTimeChecker = Executors.newSingleThreadScheduledExecutor();
			playTimeChecker.scheduleAtFixedRate(playTasks, 10L, 10L, TimeUnit.MINUTES);
        }

        // This flag is only set when the server replies with error code 0, so every later role
        // info retries until one report succeeds.
        if(!PreferencesMgr.getInstance().getBoolean(KEY_AF_SIGNUP_EVENT_TO_DOT, false))
			sendAFSignupToDOT();

		// Sign Up
		if(!PreferencesMgr.getInstance().getBoolean(KEY_MAT_SIGNUP_EVENT, false) && DataLayer.GetData(LANGUAGE_KEY).equals("jp"))
		{

			MobileAppTracker mobileAppTracker = MobileAppTracker.getInstance();
			mobileAppTracker.setUserId(m_currIggId);
			mobileAppTracker.measureEvent("registration");
			PreferencesMgr.getInstance().setBoolean(KEY_MAT_SIGNUP_EVENT, true);
		}

	}

	
	public void onExitGame(int iMsgID, RawDataInputStream msgStream) {
        m_Activity.finish();
	}
	
	public void onRestartGame(int iMsgID, RawDataInputStream msgStream) {
        m_Activity.restart();
	}
	
	/**
	 * Copies the energy, tower, refresh and guild battle timing fields into a PushServiceTask,
	 * stamped with the current time as the sync point. It then hands the task to PushService as a
	 * JSON string in the PUSH_SERVICE_TASK extra.
	 */
	public void onPushService(int iMsgID, RawDataInputStream msgStream) {
		MsgLocPushService msgPushService = new MsgLocPushService(msgStream);
		PushServiceTask task = new PushServiceTask();
		task.mLastSynDate = (new Date()).getTime();
		task.mLastSynEnergy = msgPushService.mLastSynEnergy;
		task.mMaxEnergy = msgPushService.mMaxEnergy;
		task.mRecoverTimeInSecond = msgPushService.mRecoverTimeInSecond;
		task.mRecoverEnergyEachTime = msgPushService.mRecoverEnergyEachTime;
		task.mMsgEnergy = msgPushService.mMsgEnergy;
		task.mMsgSecretShop = msgPushService.mMsgSecretShop;
		task.mTimeZoneInMinute = msgPushService.mTimeZoneInMinute;
		task.mCountRefreshTime = msgPushService.mCountRefreshTime;
		task.mRefreshTime = msgPushService.mRefreshTime;
		task.mLastSynTowerVolumn = msgPushService.mLastSynTowerVolumn;
		task.mMaxTowerVolumn = msgPushService.mMaxTowerVolumn;
		task.mRecoverTowerVolumnInSecond = msgPushService.mRecoverTowerVolumnInSecond;
		task.mRecoverTowerVolumnEachTime = msgPushService.mRecoverTowerVolumnEachTime;
		task.mMsgTowerVolumn = msgPushService.mMsgTowerVolumn;
		task.mMsgGuildBattle = msgPushService.mMsgGuildBattle;
		task.mCountGuildBattleStartTime = msgPushService.mCountGuildBattleStartTime;
		task.mGuildBattleStartTime = msgPushService.mGuildBattleStartTime;
		Bundle bundle = new Bundle();
		bundle.putString("PUSH_SERVICE_TASK", task.toJsonString());

		Intent intent = new Intent(m_Activity, PushService.class);
		intent.putExtras(bundle);
		m_Activity.startService(intent);
	}

	/**
	 * Serialises the whole settings message with Gson and sends it under a different extra key,
	 * PUSH_SERVICE_SETTING, so PushService can tell the two kinds of request apart.
	 */
	public void onPushSetting(int iMsgID, RawDataInputStream msgStream) {
		MsgLocPushSetting msg = new MsgLocPushSetting(msgStream);
		Gson gSon = new Gson();
		String json = gSon.toJson(msg);

		Bundle bundle = new Bundle();
		bundle.putString("PUSH_SERVICE_SETTING", json);
		Intent intent = new Intent(m_Activity, PushService.class);
		intent.putExtras(bundle);
		m_Activity.startService(intent);
	}
	
	/**
	 * Only a false return from sendEmail produces a reply here, with code 1. The success path
	 * sends no response from this method.
	 */
	public void onSendingIoRequest(int iMsgID, RawDataInputStream msgStream) {
		MsgLocSendingIoRequest msg = new MsgLocSendingIoRequest(msgStream);
		if (!m_SendingIO.sendEmail(m_Activity, msg)) {
			Log.d("SendingIO", "HttpPost sendEmail Failure");
            MsgLocSendingIoResponse msgResp = new MsgLocSendingIoResponse(1, "Unkonw");
            MsgMgr.getInstance().sendMessage(msgResp);
		}
	}

	/**
	 * Dispatches on the action code. Each case reads its own subset of m_data1, m_data2 and
	 * m_data3, and unknown codes are ignored.
	 */
	public void onAction(int iMsgID, RawDataInputStream msgStream) {
		MsgLocAction msg = new MsgLocAction(msgStream);
		switch(msg.m_usAction)
		{
			case 100: {
				// Case 100 replaces the user id, name and level, with the numeric fields converted
				// to strings.
				m_currIggId = String.valueOf(msg.m_data1);
				m_strName = msg.m_data2;
				m_strLevel = String.valueOf(msg.m_data3);
			} break;
			case 0:
			{
                // Case 0 is a level-up, with m_data1 holding the new level. It logs a Facebook
                // level event and updates m_strLevel.
                Bundle params = new Bundle();
                params.putString("fb_level", String.valueOf(msg.m_data1));
                m_strLevel = String.valueOf(msg.m_data1);
                m_Activity.m_fbAppEventslogger.logEvent("fb_mobile_level_achieved", params);
				
				// AppsFlyer
				if (msg.m_data1 == 5 || msg.m_data1 == 10 || msg.m_data1 == 12 || msg.m_data1 == 15)
				{
					trackAppsFlyerEvent("REACH_CHARACTERLV"+msg.m_data1, msg.m_usAction);
				}

                // Mobile App Tracking
				if(DataLayer.GetData(LANGUAGE_KEY).equals("jp")) {
					MobileAppTracker mobileAppTracker = MobileAppTracker.getInstance();
					mobileAppTracker.setUserId(m_currIggId);
					mobileAppTracker.measureEvent(new MATEvent("level_achieved").withLevel((int)msg.m_data1));
				}

			} break;
			case 1:
				if (DataLayer.GetData(LANGUAGE_KEY).equals("jp")) {
					MobileAppTracker mobileAppTracker = MobileAppTracker.getInstance();
					mobileAppTracker.setUserId(m_currIggId);
					mobileAppTracker.measureEvent("tutorial_complete");
				}

				break;
			case 2:
			{
				trackAppsFlyerEvent("DAY2_RETENTION", msg.m_usAction);
			} break;
			case 3:
			{
                // Case 3 logs spent credits, using m_data1 as the value passed to the Facebook
                // logger.
                m_Activity.m_fbAppEventslogger.logEvent("fb_mobile_spent_credits", msg.m_data1);
			} break;
            case 4: { // open lobby
				// Stores the signed key before checking the deep link, because openDeepLinkReward
				// reads it through getSignedKey.
				m_signed_key = msg.m_data2;
				m_has_enter_lobby = true;
				// Opens the reward page only if the stored deep link contains the package name
				// followed by ://rewards.
				if (m_Activity.m_deep_link.contains(m_Activity.getPackageName()+"://rewards"))
					openDeepLinkReward();
			} break;
            case 5:
            case 6:
            case 7:
            case 8:
            case 117: { // 5: make, 6: join, 7/8: out, 117: join guild (AppsFlyer)
				// Mobile App Tracking
				if(DataLayer.GetData(LANGUAGE_KEY).equals("jp")) {
					// Action 5 maps to guildmake and 6 to guildin. Actions 7, 8 and 117 all stay
					// guildout, with attribute2 set to "1" for 8 and "2" for 7 and 117.
					String evt_name = "guildout";
					if (msg.m_usAction == 5) {
						evt_name = "guildmake";
					} else if (msg.m_usAction == 6) {
						evt_name = "guildin";
					}
					boolean is_quit = msg.m_usAction == 8;
					MobileAppTracker mobileAppTracker = MobileAppTracker.getInstance();
					// Here m_data1 is used as the user id rather than m_currIggId, and m_data2 and
					// m_data3 fill the event item.
					mobileAppTracker.setUserId(Long.toString(msg.m_data1));
					MATEventItem eventItem = new MATEventItem(msg.m_data2).withAttribute1(Long.toString(msg.m_data3));
					if (evt_name.equals("guildout")) {
						eventItem = eventItem.withAttribute2(is_quit ? "1" : "2");
					}
					List<MATEventItem> eventItems = new ArrayList<MATEventItem>();
					eventItems.add(eventItem);
					mobileAppTracker.measureEvent(new MATEvent(evt_name).withEventItems(eventItems));
				}
				// AppsFlyer
				if (msg.m_usAction == 117 && !PreferencesMgr.getInstance().getBoolean("JOIN_GUILD", false)) {
					trackAppsFlyerEvent("JOIN_GUILD", msg.m_usAction);
					PreferencesMgr.getInstance().setBoolean("JOIN_GUILD", true);
				}
			} break;
			case 101: {
				// Only four gate and stage pairs are reported. For example, m_data1 3 with m_data3
				// 8 sends "EXPLORERS_GATE_3_8_COMPLETION", while 3 with 9 sends nothing.
				if( (msg.m_data1 == 2 && msg.m_data3 == 6) ||
					(msg.m_data1 == 3 && msg.m_data3 == 8) ||
					(msg.m_data1 == 4 && msg.m_data3 == 8) ||
					(msg.m_data1 == 5 && msg.m_data3 == 9) ) {
					trackAppsFlyerEvent("EXPLORERS_GATE_"+msg.m_data1+"_"+msg.m_data3+"_COMPLETION", msg.m_usAction);
				}
			} break;
			case 102: {
				// Cases 102 to 113 follow one pattern: send the named event once, then set a
				// preference flag with the same name so it is never resent.
				if (!PreferencesMgr.getInstance().getBoolean("DRAW_CREATURE", false)) {
                    getInstance().trackAppsFlyerEvent("DRAW_CREATURE", msg.m_usAction);
                    PreferencesMgr.getInstance().setBoolean("DRAW_CREATURE", true);
                }
			} break;
			case 103: {
				if(!PreferencesMgr.getInstance().getBoolean("ENHANCE_CREATURE", false)) {
					getInstance().trackAppsFlyerEvent("ENHANCE_CREATURE", msg.m_usAction);
					PreferencesMgr.getInstance().setBoolean("ENHANCE_CREATURE", true);
				}
				break;
			}
			case 104: {
				if(!PreferencesMgr.getInstance().getBoolean("EXCHANGE_FOR_CREATURE", false)) {
					getInstance().trackAppsFlyerEvent("EXCHANGE_FOR_CREATURE", msg.m_usAction);
					PreferencesMgr.getInstance().setBoolean("EXCHANGE_FOR_CREATURE", true);
				}
				break;
			}
			case 105: {
				if(!PreferencesMgr.getInstance().getBoolean("UNSEAL_CREATURE", false)) {
					getInstance().trackAppsFlyerEvent("UNSEAL_CREATURE", msg.m_usAction);
					PreferencesMgr.getInstance().setBoolean("UNSEAL_CREATURE", true);
				}
				break;
			}
			case 106: {
				if(!PreferencesMgr.getInstance().getBoolean("CLEAR_MAZE", false)) {
					getInstance().trackAppsFlyerEvent("CLEAR_MAZE", msg.m_usAction);
					PreferencesMgr.getInstance().setBoolean("CLEAR_MAZE", true);
				}
				break;
			}
			case 107: {
				if(!PreferencesMgr.getInstance().getBoolean("PURCHASE_IN_BAZAAR", false)) {
					getInstance().trackAppsFlyerEvent("PURCHASE_IN_BAZAAR", msg.m_usAction);
					PreferencesMgr.getInstance().setBoolean("PURCHASE_IN_BAZAAR", true);
				}
				break;
			}
			case 108: {
				if(!PreferencesMgr.getInstance().getBoolean("CRAFT_EQUIPMENT", false)) {
					getInstance().trackAppsFlyerEvent("CRAFT_EQUIPMENT", msg.m_usAction);
					PreferencesMgr.getInstance().setBoolean("CRAFT_EQUIPMENT", true);
				}
				break;
			}
			case 109: {
				if(!PreferencesMgr.getInstance().getBoolean("BATTLE_IN_ARENA", false)) {
					getInstance().trackAppsFlyerEvent("BATTLE_IN_ARENA", msg.m_usAction);
					PreferencesMgr.getInstance().setBoolean("BATTLE_IN_ARENA", true);
				}
				break;
			}
			case 110: {
				if(!PreferencesMgr.getInstance().getBoolean("DRAW_HERO", false)) {
					getInstance().trackAppsFlyerEvent("DRAW_HERO", msg.m_usAction);
					PreferencesMgr.getInstance().setBoolean("DRAW_HERO", true);
				}
				break;
			}
			case 111: {
				if(!PreferencesMgr.getInstance().getBoolean("BATTLE_IN_TRIALS", false)) {
					getInstance().trackAppsFlyerEvent("BATTLE_IN_TRIALS", msg.m_usAction);
					PreferencesMgr.getInstance().setBoolean("BATTLE_IN_TRIALS", true);
				}
				break;
			}
			case 112: {
				if(!PreferencesMgr.getInstance().getBoolean("BATTLE_IN_RAIDS", false)) {
					getInstance().trackAppsFlyerEvent("BATTLE_IN_RAIDS", msg.m_usAction);
					PreferencesMgr.getInstance().setBoolean("BATTLE_IN_RAIDS", true);
				}
				break;
			}
			case 113: {
				if(!PreferencesMgr.getInstance().getBoolean("BATTLE_IN_GAUNTLET", false)) {
					getInstance().trackAppsFlyerEvent("BATTLE_IN_GAUNTLET", msg.m_usAction);
					PreferencesMgr.getInstance().setBoolean("BATTLE_IN_GAUNTLET", true);
				}
				break;
			}
			case 118: {
				// Updates the signed key without marking the lobby as entered, unlike case 4.
				m_signed_key = msg.m_data2;
				break;
			}
			case 120: {
				// Starts the activity's permission request for the account flow.
				m_Activity.checkPermission(MagicCardDeluxe.REQUEST_CODE_ASK_MULTIPLE_PERMISSIONS_ACCOUNT);
				break;
			}
			default:
				break;
		}
	}
	/**
	 * Action codes below 101 are sent in every language, and codes of 101 or more only when the
	 * language is "en_us". Each event carries the cached game id and the current user id.
	 */
	public void trackAppsFlyerEvent(String strEvt, int usAction) {
		if (usAction < 101 || isLang("en_us")) {
			Map<String, Object> eventValue = new HashMap<String, Object>();
			eventValue.put("g_id", m_GameId);
			eventValue.put("userid", this.m_currIggId);
			AppsFlyerLib.getInstance().trackEvent(m_Activity.getApplicationContext(), strEvt, eventValue);

		}
	}

	public static String getGameId() {
		return m_GameId;
	}
	public static String getSignedKey() {
		return m_signed_key;
	}
	public static boolean hasEnterLobby() {
		return m_has_enter_lobby;
	}
	public static String getSvnVersion() {
		return m_strSvnVersion;
	}
	public static String getDumpFileURL() {
		return m_strDumpFileUrl;
	}
	
	public static void setDumpFilePath(String strDumpFilePath) {
		m_strDumpFilePath = strDumpFilePath;
	}
	
	public static String getDevicePlatform() {
		return m_strDevicePlatform;
	}
	
	public static String getDumpFilePath() {
		return m_strDumpFilePath;
	}

	public String GetVersionName()
	{
		return DeviceUtil.getApkVersionName(m_Activity);
	}
	
	/**
	 * Throws if called before initialize, since m_strDevicePlatform is null until then.
	 */
	public static boolean isPlatForm(String strPlatForm) {
		return m_strDevicePlatform.equals(strPlatForm);
	}
	
	/**
	 * Parses the stored channel on every call, so a non-numeric value makes Integer.parseInt throw
	 * NumberFormatException. isEnvironment below behaves the same way.
	 */
	public static boolean isChannel(int channel) {
		return Integer.parseInt(DataLayer.GetData(CHANNEL_KEY)) == channel;
	}
	
	public static boolean isEnvironment(int env) {
		return Integer.parseInt(DataLayer.GetData(ENVIRONMENT_KEY)) == env;
	}
	
	public static boolean isLang(String lang) {
		return DataLayer.GetData(LANGUAGE_KEY).equals(lang);
	}

    /**
     * Fills the Config format string with the game id and then the signed key, in that order, and
     * opens the result in the in-app web view.
     */
    public void openDeepLinkReward() {
        String strUrl = String.format(Config.getDeepLinkRewards(), getGameId(), getSignedKey());
        m_Activity.showWeb(strUrl);
    }
    
    private static final String KEY_AF_SIGNUP_EVENT = "af_signup_event";
	private static final String KEY_FIRST_LOGIN_TIME = "first_login_time";
    private static final String KEY_AF_SIGNUP_EVENT_TIMESTAMP = "af_signup_event_timestamp";
    private static final String KEY_AF_SIGNUP_EVENT_TO_DOT = "af_signup_event_to_dot";
    private static final String KEY_MAT_SIGNUP_EVENT = "mat_signup_event";

    /**
     * Reports the sign-up to a collection endpoint on an AsyncTask background thread. It always
     * returns an empty string, and its only lasting effect is the preference flag it sets on
     * success.
     */
    private void sendAFSignupToDOT() {
        AsyncTask<Void, Void, String> adTask = new AsyncTask<Void, Void, String>() {
            @Override
            protected String doInBackground(Void... params) {
                try {
                    // The timestamp is in seconds and is stored the first time. Retries after a
                    // failure therefore report the same client_date instead of the retry time.
                    long client_date = PreferencesMgr.getInstance().getLong(KEY_AF_SIGNUP_EVENT_TIMESTAMP, 0);

                    if(0 == client_date) {
                        client_date = System.currentTimeMillis() / 1000;
                        PreferencesMgr.getInstance().setLong(KEY_AF_SIGNUP_EVENT_TIMESTAMP, client_date);
                    }

                    String url = "http://collect.example/client_tracking_callback.php";
                    // Each name and value is URL-encoded as UTF-8 and joined with & into a GET
                    // query string.
                    String data = URLEncoder.encode("g_id", "UTF-8") + "=" + URLEncoder.encode(DataLayer.GetData(GAMEID_KEY), "UTF-8");
                    data += "&" + URLEncoder.encode("iggid", "UTF-8") + "=" + URLEncoder.encode(getCurrentIggId(), "UTF-8");
                    data += "&" + URLEncoder.encode("appsflyer_device_id", "UTF-8") + "=" + URLEncoder.encode(AppsFlyerLib.getInstance().getAppsFlyerUID(m_Activity.getApplicationContext()), "UTF-8");
                    data += "&" + URLEncoder.encode("adid", "UTF-8") + "=" + URLEncoder.encode(Initializer.getInstance().m_adid, "UTF-8");
                    data += "&" + URLEncoder.encode("client_date", "UTF-8") + "=" + URLEncoder.encode(Long.toString(client_date), "UTF-8");

                    String retStr = NetTool.getHtml(url + "?" + data, "UTF-8");
                    // A null reply leaves the success flag unset, so the report is retried on the
                    // next role info.
                    if(null != retStr) {
                        JSONObject responseJson = new JSONObject(retStr);
                        int errorCode = responseJson.getJSONObject("error").getInt("code");

                        if(0 == errorCode) {
                            PreferencesMgr.getInstance().setBoolean(KEY_AF_SIGNUP_EVENT_TO_DOT, true);
                        }
                        else {
                            Log.d(TAG, responseJson.getJSONObject("error").getString("message"));
                        }
                    }
                }
                catch (Exception ex) {
                    String errorMessage = ex.getLocalizedMessage();
                    if (errorMessage != null) {
                        Log.d(TAG, errorMessage);
                    }
                }

                return "";
            }
        };
        // Execute the task
        adTask.execute();
    }

	/**
	 * Holds the placement from the latest openTapJoyOfferWall call and is replaced on each call.
	 */
	public TJPlacement m_tapjoyOfferWall;

    /**
     * Requests the offer-wall placement and shows it as soon as its content is ready. The other
     * callbacks only log.
     */
    public void openTapJoyOfferWall() {
		Tapjoy.setDebugEnabled(!isEnvironment(ENV_PRODUCTION));
        m_tapjoyOfferWall = Tapjoy.getPlacement(Config.getTapjoyOfferWall(), new TJPlacementListener() {
            @Override
            public void onRequestSuccess(TJPlacement tjPlacement) {
                Log.d(TAG, "TapJoy OfferWall Request Succ");

                if (!tjPlacement.isContentAvailable()) {
                    Log.d(TAG, "TapJoy OfferWall content available");
                }
            }

            @Override
            public void onRequestFailure(TJPlacement tjPlacement, TJError tjError) {
                Log.d(TAG, "TapJoy OfferWall error:" + tjError.message);
            }

            @Override
            public void onContentReady(TJPlacement tjPlacement) {
                Log.d(TAG, "TapJoy OfferWall onContentReady:" + tjPlacement.getName());

                // Content is shown automatically on readiness, so a single requestContent call is
                // enough to display the wall.
                tjPlacement.showContent();
            }

            @Override
            public void onContentShow(TJPlacement tjPlacement) {
                Log.d(TAG, "TapJoy OfferWall onContentShow for placement" + tjPlacement.getName() );
            }

            @Override
            public void onContentDismiss(TJPlacement tjPlacement) {
                Log.d(TAG, "TapJoy OfferWall onContentDismiss for placement" + tjPlacement.getName());
            }

            @Override
            public void onPurchaseRequest(TJPlacement tjPlacement, TJActionRequest tjActionRequest, String s) {

            }

            @Override
            public void onRewardRequest(TJPlacement tjPlacement, TJActionRequest tjActionRequest, String s, int i) {

            }
        });

        // Starts the asynchronous request. The listener methods above are then called back by the
        // SDK.
        m_tapjoyOfferWall.requestContent();
    }
	

}
