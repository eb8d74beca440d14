/*
 * Hosts the Cocos2d-x game as its Android activity and connects it to the platform and to the
 * imported ad, attribution, social, push and support libraries. onCreate starts those libraries,
 * the push service and a UI-thread Handler that serves clipboard reads and deep links, and the
 * lifecycle callbacks forward to the same libraries behind flags such as m_initChartboost. Static
 * helpers reach the live activity through m_self, so they depend on onCreate having run.
 * Permission requests and activity results return through onRequestPermissionsResult and
 * onActivityResult, which continue the account, device-id and bug-report flows. cacheDeviceId
 * settles a device id from an external file, preferences and fallbacks, then publishes it to
 * DataLayer.
 */
package com.syvitia.bzbee.magiccarddeluxe;

import android.Manifest;
import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.ConditionVariable;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.util.Log;
import android.view.WindowManager;

import com.appsflyer.AppsFlyerConversionListener;
import com.appsflyer.AppsFlyerLib;
import com.chartboost.sdk.Chartboost;
import com.chartboost.sdk.Libraries.CBLogging;
import com.facebook.CallbackManager;
import com.facebook.appevents.AppEventsLogger;
import com.facebook.applinks.AppLinkData;
import com.facebook.share.widget.ShareDialog;
import com.google.android.gms.common.AccountPicker;
import com.syvitia.bzbee.magiccarddeluxe.msgs.MsgLocActionRes;
import com.syvitia.bzbee.magiccarddeluxe.msgs.MsgMgr;
import com.syvitia.bzbee.magiccarddeluxe.utils.PreferencesMgr;
import com.syvitia.crm.IGGCRM;
import com.syvitia.crm.IGGCRMDelegate;
import com.syvitia.crm.IGGMessageManager;
import com.syvitia.crm.IGGSence;
import com.syvitia.crm.module.Constant;
import com.syvitia.sdk.IGGDevicePermissionsDelegate;
import com.syvitia.sdk.IGGGameDelegate;
import com.syvitia.sdk.IGGSDK;
import com.syvitia.sdk.IGGSDKConstant;
import com.syvitia.sdk.bean.IGGCharacter;
import com.syvitia.sdk.bean.IGGServerInfo;
import com.syvitia.sdk.push.IGGADMPushNotification;
import com.syvitia.sdk.push.IGGGCMPushNotification;
import com.syvitia.sdk.push.IGGPushNotification;
import com.mobileapptracker.MobileAppTracker;
import com.tapjoy.Tapjoy;
import com.twitter.sdk.android.Twitter;
import com.twitter.sdk.android.core.TwitterAuthConfig;

import io.fabric.sdk.android.Fabric;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import org.cocos2dx.lib.Cocos2dxActivity;
import org.json.JSONObject;

public class MagicCardDeluxe extends Cocos2dxActivity 
{
    /**
     * Runs once when the class is initialized, so both native libraries are loaded before any
     * Cocos2dxActivity code runs; fmod is loaded ahead of game.
     */
    static 
    {
        System.loadLibrary("fmod");
        System.loadLibrary("game");
    }
    
	public static final String TAG = "MagicCardDeluxe";
	
	private DialogWebView m_dlgWebView = null;
	private DialogNoticeView m_dlgNoticeView = null;
	private DialogBrowserView m_dlgBrowserView = null;
	/**
	 * Set in onCreate and read by the static helpers; the clipboard and package helpers need it
	 * set, while getNetworkType returns 0 without it.
	 */
	private static MagicCardDeluxe m_self = null;
	
	/**
	 * Activity request codes; of these, only REQUEST_CODE_RECOVER_FROM_AUTH_ERROR is matched in
	 * onActivityResult, and only after the billing handler declines the result.
	 */
	public static final int REQUEST_CODE_RECOVER_FROM_AUTH_ERROR = 1001;
	public static final int REQUEST_CODE_RECOVER_FROM_PLAY_SERVICES_ERROR = 1002;
	public static final int REQUEST_CODE_GOOGLEAUTHEXCEPTION = 1003;
	public static final int REQUEST_CODE_SPONSORPAY_OFFERWALL = 1004;

	public CallbackManager m_callbackManager = null;
	public ShareDialog m_shareDialog = null;
	public AppEventsLogger m_fbAppEventslogger = null;
	public MobileAppTracker mobileAppTracker = null;
	private static final String TWITTER_KEY = "YOUR_TWITTER_CONSUMER_KEY";
	private static final String TWITTER_SECRET = "YOUR_TWITTER_CONSUMER_SECRET";

	/**
	 * Set only when initChartboost found an app id for the current language; every Chartboost
	 * lifecycle call in this class checks it.
	 */
	private boolean m_initChartboost = false;
	
	/**
	 * Message ids for m_handler: CLIPBOARD reads the clipboard and then opens m_cv, DEEP_LINK
	 * carries the link string in msg.obj.
	 */
	private final static int MSG_ID_CLIPBOARD = 0;
	private final static int MSG_ID_DEEP_LINK = 1;
	/**
	 * The bug-commit scene delegate reads this when the SDK asks, so it must be set before the
	 * scene is created.
	 */
	private String m_iggcrmCategory = null;
	/**
	 * Last clipboard text read; it keeps its old value when a read finds no text, and it is what
	 * getClipboardString returns after a timeout.
	 */
	private static String m_strClipboard = "";
	/**
	 * Closed by getClipboardString and opened by the handler after setClipboardString has run;
	 * this is the signal the blocking call waits on.
	 */
	private static ConditionVariable m_cv = new ConditionVariable();
    /**
     * The no-argument Handler binds to the looper of the thread running onCreate, so messages run
     * on the UI thread; being static, each onCreate replaces it.
     */
    private static Handler m_handler;
    private IGGCRM m_iggCRM = null;
    /**
     * Holds the latest link from the startup intent or the deferred lookup, even when the reward
     * was not opened because the lobby had not been entered.
     */
    public String m_deep_link = "";

	private boolean m_initIGGSDK = false;
	private boolean m_initIGGGCM = false;
	/**
	 * Filled by GamePermissionsDelegate on API 23 and above.
	 */
	private Runnable permissionRunnable;
	/**
	 * Filled by setInstallData on its first call; sessionCount moves from 0 to 1 then and blocks
	 * later appends.
	 */
	public static  String InstallConversionData = "";
	public static int sessionCount = 0;
	
	/**
	 * Codes passed to ActivityCompat.requestPermissions and dispatched in
	 * onRequestPermissionsResult; REQUEST_CODE_ASK_MULTIPLE_PERMISSIONS_ACCOUNT is also the
	 * request code of the account picker activity.
	 */
	public static final int REQUEST_CODE_ASK_MULTIPLE_PERMISSIONS_BUG_FAQ = 124;
	public static final int REQUEST_CODE_ASK_MULTIPLE_PERMISSIONS_BUG_COMMIT_LOGIN = 125;
	public static final int REQUEST_CODE_ASK_MULTIPLE_PERMISSIONS_BUG_COMMIT_PURCHASE = 126;
	public static final int REQUEST_CODE_ASK_MULTIPLE_PERMISSIONS_IGG_SDK = 127;
	public static final int REQUEST_CODE_ASK_MULTIPLE_PERMISSIONS_BILLING = 128;
	public static final int REQUEST_CODE_ASK_MULTIPLE_PERMISSIONS_ACCOUNT = 129;
	public static final int REQUEST_CODE_ASK_MULTIPLE_PERMISSIONS_AD_ID = 130;

    @SuppressLint("HandlerLeak")
	@Override
    protected void onCreate(Bundle savedInstanceState) 
    {
		// preInitialize runs before super.onCreate sets up the Cocos2d-x view; initialize runs
		// later, after m_self is set.
		Initializer.getInstance().preInitialize(this);
		super.onCreate(savedInstanceState);

		TwitterAuthConfig authConfig = new TwitterAuthConfig(TWITTER_KEY, TWITTER_SECRET);
		Fabric.with(this, new Twitter(authConfig));

		this.getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		
		if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD)
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);
		
    	// Set before Initializer.initialize and the dialogs, so static helpers called during setup
    	// already see the activity.
    	m_self = this;
    	Initializer.getInstance().initialize(this);
		// Created here, but closeWeb sets these fields to null, so the show methods recreate the
		// dialogs when needed.
		m_dlgWebView = new DialogWebView( this );
		m_dlgNoticeView = new DialogNoticeView( this );
		m_dlgBrowserView = new DialogBrowserView( this );
    	// Start Push Service.
    	Intent intent = new Intent(this, PushService.class);
    	startService(intent);
		// Create the Facebook app events logger
		m_fbAppEventslogger = AppEventsLogger.newLogger(this);
		// initChartboost picks its ids from the language in DataLayer; a language other than ru,
		// de or fr leaves Chartboost unstarted.
		initAppFlyer();
		initChartboost();
    	// Must exist before initDeepLink, whose deferred callback posts to it.
    	m_handler = new Handler() {
    		
    	    public void handleMessage(Message msg) {
    	        super.handleMessage(msg);
    	        
    	        switch (msg.what) {
    	        case MSG_ID_CLIPBOARD:
    	        	setClipboardString();
    	        	m_cv.open();
    	    		break;
    	        case MSG_ID_DEEP_LINK:
    	        	m_deep_link = (String)msg.obj;
					if (m_deep_link.contains( getPackageName()+"://rewards" ) ) {
						if( HandlerMisc.hasEnterLobby() )
						{
							HandlerMisc.getInstance().openDeepLinkReward();
						}
					}
    	        	break;
    	        default:
    	            break;
    	        }
    	    }
    	};
		// The tracker exists only for the jp language; onResume checks the same condition before
		// using it, so the two checks must stay in step.
		if( DataLayer.GetData(HandlerMisc.LANGUAGE_KEY).equals( "jp" ) )
		{
			mobileAppTracker = MobileAppTracker.init(getApplicationContext(),
					"YOUR_MAT_ADVERTISER_ID",
					"YOUR_MAT_CONVERSION_KEY");
		}
		initDeepLink();
    }

    @Override
    public void onDestroy() 
    {
    	Log.d(TAG, TAG + ".onDestroy");
    	// Dialogs are cancelled before super.onDestroy; after it, the billing, initializer and
    	// misc singletons are terminated, Chartboost only if it was started and the CRM only if
    	// initIGGCRM ran.
    	if( m_dlgWebView != null && m_dlgWebView.isShowing() )
    	{
    		m_dlgWebView.cancel();
    	}
    	m_dlgWebView = null;
    	
    	if( m_dlgNoticeView != null && m_dlgNoticeView.isShowing() )
    	{
    		m_dlgNoticeView.cancel();
    	}
    	m_dlgNoticeView = null;

		if( m_dlgBrowserView != null && m_dlgBrowserView.isShowing() )
		{
			m_dlgBrowserView.cancel();
		}
		m_dlgBrowserView = null;

    	super.onDestroy();
		HandlerBilling.getInstance().terminate();
    	Initializer.getInstance().terminate();
    	HandlerMisc.getInstance().terminate();
		if( m_initChartboost ) {
			Chartboost.onDestroy(this);
		}
		if(m_iggCRM != null) {
			m_iggCRM.destory();
		}
    }
    
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) 
    {
    	// Any open web, notice or browser dialog is dismissed first, whatever the request code.
    	closeWeb();

		Log.d(TAG, TAG + ".onActivityResult");
		// The billing handler sees the result first; when it returns true, the super call, the
		// Facebook callback manager and the switch below are all skipped.
		if(!HandlerBilling.getInstance().onActivityResult(requestCode, resultCode, data)){

			super.onActivityResult(requestCode, resultCode, data);
			if( m_callbackManager != null )
			{
				m_callbackManager.onActivityResult(requestCode, resultCode, data);
			}
			switch( requestCode ) {
				case REQUEST_CODE_RECOVER_FROM_AUTH_ERROR:
					Log.d(TAG, "REQUEST_CODE_RECOVER_FROM_AUTH_ERROR");
					HandlerAccount.getInstance().onActivityResult(requestCode, resultCode, data );
			        break;
				// The account picker started by checkPermission returns here: accounts are
				// reloaded into DataLayer and a MsgLocActionRes with status 0 is sent, whatever
				// resultCode is.
				case REQUEST_CODE_ASK_MULTIPLE_PERMISSIONS_ACCOUNT:
					DataLayer.setAccounts( HandlerAccount.getInstance().getAccounts(this) );
					MsgLocActionRes response = new MsgLocActionRes( 0, 120);
					MsgMgr.getInstance().sendMessage(response);
					break;
		    }
	    	closeWeb();
		}
    }
    
    @Override
	protected void onStart() {
		super.onStart();

		if( m_initChartboost ) {
			Chartboost.onStart(this);
		}
		Tapjoy.onActivityStart(this);
		Log.d(TAG, TAG + ".onStart");
	}
    
    @Override
	protected void onStop() {
        // Tapjoy is told before super.onStop, Chartboost after it.
        Tapjoy.onActivityStop(this);
		super.onStop();
		if( m_initChartboost ) {
			Chartboost.onStop(this);
		}
	  	Log.d(TAG, TAG + ".onStop");
	}
    
    @Override
    protected void onResume() 
    {
        super.onResume();
        
		Initializer.getInstance().onResume(this);
		HandlerBilling.getInstance().onResume();
        // Logs 'install' and 'app activate' App Events.
        AppEventsLogger.activateApp(this);
		if( m_initChartboost ) {
			Chartboost.onResume(this);
		}
		if( DataLayer.GetData(HandlerMisc.LANGUAGE_KEY).equals( "jp" ) )
		{
			// mobileAppTracker is non-null here only because onCreate saw the same jp language.
			mobileAppTracker.setReferralSources(this);
			mobileAppTracker.measureSession();
		}
		Log.d(TAG, TAG + ".onResume");
		// IGGSDK push notification state
		Intent intent = getIntent();
		// Uses the intent that started the activity; onNewIntent passes later intents to the same
		// call.
		IGGGCMPushNotification.onMessageUpdateState(intent);
    	// Each resume dismisses any open web dialogs.
    	closeWeb();
    }
    
    @Override
    protected void onPause() {
        super.onPause();
        // Logs 'app deactivate' App Event.
        AppEventsLogger.deactivateApp(this);
		if( m_initChartboost ) {
			Chartboost.onPause(this);
		}
    }

	public void restart()
	{
		Log.d(TAG, TAG + ".restart");
		// CLEAR_TOP brings the launcher activity to the top of the task, finishing activities
		// above it.
		Intent i = getBaseContext().getPackageManager().getLaunchIntentForPackage( getBaseContext().getPackageName() );
		i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		startActivity(i);
	}
	
	public void showActivity( String strUrl )
	{
		// Because closeWeb nulls the field, each show method recreates its dialog first; show is
		// called before startLoad.
		if( m_dlgBrowserView != null )
		{
    		// Do nothing...
		}
		else
		{
			m_dlgBrowserView = new DialogBrowserView(this);
		}

		m_dlgBrowserView.show();
		m_dlgBrowserView.startLoad(strUrl);
	}
	
	public void setNoticeReturnVisible( Boolean bVisible )
	{
		// Only sets the return button's visibility; the dialog is created if needed but not shown.
		if( m_dlgBrowserView != null )
		{
    		// Do nothing...
		}
		else
		{
			m_dlgBrowserView = new DialogBrowserView(this);
		}

		m_dlgBrowserView.setReturnVisible(bVisible);
	}
	
	public void showNotice( String strUrl )
	{
		if( m_dlgNoticeView != null )
		{
    		// Do nothing...
		}
		else
		{
			m_dlgNoticeView = new DialogNoticeView(this);
		}
		
		m_dlgNoticeView.show();
		m_dlgNoticeView.startLoad(strUrl);
	}
	
	public void showNotice( String strUrl, String title )
	{
		if( m_dlgNoticeView != null )
		{
    		// Do nothing...
		}
		else
		{
			m_dlgNoticeView = new DialogNoticeView(this);
		}
		
		m_dlgNoticeView.show();
		m_dlgNoticeView.startLoad(strUrl, title);
	}
	
	public void showWeb( String strUrl )
	{
		if( m_dlgWebView != null )
		{
    		// Do nothing...
		}
		else
		{
			m_dlgWebView = new DialogWebView(this);
		}
		
		m_dlgWebView.show();
		m_dlgWebView.startLoad(strUrl);
	}
	
	public void showWeb( String strUrl, String title )
	{
		if( m_dlgWebView != null )
		{
    		// Do nothing...
		}
		else
		{
			m_dlgWebView = new DialogWebView(this);
		}
		
		m_dlgWebView.show();
		m_dlgWebView.startLoad(strUrl, title);
	}
	
	/**
	 * Dismisses each showing dialog, unlike onDestroy, which cancels them, then drops all three
	 * references so later show calls build fresh dialogs.
	 */
	public void closeWeb()
	{
		if( m_dlgWebView != null )
    	{
    		if( m_dlgWebView.isShowing() )
        	{
    			m_dlgWebView.dismiss();
        	}
    	}
		m_dlgWebView = null;

		if( m_dlgNoticeView != null )
    	{
    		if( m_dlgNoticeView.isShowing() )
        	{
    			m_dlgNoticeView.dismiss();
        	}
    	}
		m_dlgNoticeView = null;

		if( m_dlgBrowserView != null )
		{
			if( m_dlgBrowserView.isShowing() )
			{
				m_dlgBrowserView.dismiss();
			}
		}
		m_dlgBrowserView = null;

	}
	
	/**
	 * Returns the active network's ConnectivityManager type; 0 when the activity is gone or
	 * nothing is connected, which is also the value of TYPE_MOBILE.
	 */
	public static int getNetworkType()
	{
		int nType = 0;
		
		if( m_self != null )
		{
			ConnectivityManager cm = (ConnectivityManager)m_self.getSystemService(Context.CONNECTIVITY_SERVICE);
			NetworkInfo info = cm.getActiveNetworkInfo();
			if( info != null )
			{
				nType = info.getType();
			}
		}
		
		return nType;
	}
	
	//
	// get clipboard (async)
	//
	@SuppressLint("NewApi")
	public static void setClipboardString()
	{
	    // The clipboard API changed at Honeycomb. Only the first clip item is read. When there is
	    // no clip or its first item has no text, m_strClipboard keeps its previous value.
	    if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.HONEYCOMB) 
	    {
	        ClipboardManager clipboard = (ClipboardManager)
	          m_self.getSystemService(Context.CLIPBOARD_SERVICE);
	        if ( clipboard != null && clipboard.hasPrimaryClip()) {
	            if( clipboard.getPrimaryClip().getItemCount() > 0 )
	            {
	            	CharSequence text = clipboard.getPrimaryClip().getItemAt(0).getText();
	            	if (text != null)
	            		m_strClipboard = text.toString();
	            }
	        }	        
	    } 
	    else 
	    {
	        // Pre-Honeycomb text clipboard: the whole text replaces m_strClipboard when it is
	        // present.
	        android.text.ClipboardManager clipboard = (android.text.ClipboardManager)
	          m_self.getSystemService(Context.CLIPBOARD_SERVICE);
	        if ( clipboard != null && clipboard.hasText()) {
	        	m_strClipboard = clipboard.getText().toString();
	        }        
	    } 
	}

	//
	// get clipboard sync (block 1 seconds)
	// 
	public static String getClipboardString()
	{
		// Closing first makes block wait for this request's open, not an earlier one. The read
		// runs on the UI thread, so a caller on the UI thread waits the full 1000 ms and gets the
		// previous value.
		m_cv.close();
		m_handler.sendEmptyMessage(MSG_ID_CLIPBOARD);
		m_cv.block(1000);
		return m_strClipboard;
	}
	
	public static boolean isPackageInstalled( String packageName )
	{
		// Installed means the package resolves to an application label; NameNotFoundException is
		// printed and yields false.
		PackageManager pm = m_self.getPackageManager();
	    String name = null;
	    try {
	        ApplicationInfo ai = pm.getApplicationInfo( packageName, PackageManager.GET_META_DATA);
	        name = pm.getApplicationLabel(ai).toString();
	    } catch (PackageManager.NameNotFoundException e) {
	    	e.printStackTrace();
	    }
	    return name != null;
		
	}
	
	@Override
	public void onBackPressed()
	{
		// When Chartboost is started and consumes the back press, the activity does not handle it.
		if( m_initChartboost  && Chartboost.onBackPressed())
			return;
		else
			super.onBackPressed();
	}
	
	public void initChartboost()
	{
		// Only ru, de and fr select an app id and signature; for any other language both stay
		// empty and the method returns with m_initChartboost false.
		String language = DataLayer.GetData(HandlerMisc.LANGUAGE_KEY);
		String strAppId = "";
    	String strAppSignature = "";
		if( language.equals( "ru" ) )
		{
			strAppId = "YOUR_CHARTBOOST_APP_ID_RU";
	    	strAppSignature = "YOUR_CHARTBOOST_APP_SIGNATURE_RU";
		}
		else if( language.equals( "de" ) )
		{
			strAppId = "YOUR_CHARTBOOST_APP_ID_DE";
	    	strAppSignature = "YOUR_CHARTBOOST_APP_SIGNATURE_DE";
		}
		else if( language.equals( "fr" ) )
		{
			strAppId = "YOUR_CHARTBOOST_APP_ID_FR";
	    	strAppSignature = "YOUR_CHARTBOOST_APP_SIGNATURE_FR";
		}
		
		if( strAppId == "" || strAppSignature == "" )
		{
			m_initChartboost = false;
			return;
		}
		// startWithAppId comes before onCreate, and the flag is set last, after both calls.
		Chartboost.startWithAppId(this, strAppId, strAppSignature);
		Chartboost.setLoggingLevel(CBLogging.Level.ALL);
		Chartboost.onCreate(this);
		m_initChartboost = true;
	}

	// AppsFlyer init
	private void initAppFlyer() {
		// The customer user id is JSON, for example {"g_id":"<value of GetData(GAMEID_KEY)>"}. If
		// building it throws, an empty id is set. Debug logging is turned off only when
		// isEnvironment(ENV_PRODUCTION) is true.
		String flyerKey = "YOUR_APPSFLYER_DEV_KEY";
		// init registers the conversion listener before startTracking starts tracking with the
		// same dev key.
		AppsFlyerLib.getInstance().init(flyerKey, getAppsFlyerListener(), getApplicationContext());
		AppsFlyerLib.getInstance().startTracking(this.getApplication(), flyerKey);
		AppsFlyerLib.getInstance().setDebugLog(!HandlerMisc.isEnvironment(HandlerMisc.ENV_PRODUCTION));
		AppsFlyerLib.getInstance().setCollectAndroidID(false);
		AppsFlyerLib.getInstance().setCollectIMEI(false);

		Intent intent = getIntent();
		intent.getAction();

		JSONObject jsonObject = new JSONObject();
		String customerUserData = "";
		try {
			jsonObject.put("g_id", DataLayer.GetData(HandlerMisc.GAMEID_KEY));
			customerUserData = jsonObject.toString();
		}catch (Exception e){
		}
		AppsFlyerLib.getInstance().setCustomerUserId(customerUserData);
	}

	// Deep link init
	private void initDeepLink() {
		// Simple deep link from the startup intent
		Intent intent_startup = getIntent();
		// Direct link from the launching intent's data URI, checked inline with the same rewards
		// rule as the handler.
		Uri data = intent_startup.getData();
		if (data != null) {
			m_deep_link = data.toString();
			if (m_deep_link.contains( getPackageName()+"://rewards" ) ) {
				if( HandlerMisc.hasEnterLobby() )
				{
					HandlerMisc.getInstance().openDeepLinkReward();
				}
			}
		}

		// Deferred deep link via FBSDK
		AppLinkData.fetchDeferredAppLinkData(this,
				new AppLinkData.CompletionHandler() {
					@Override
					public void onDeferredAppLinkDataFetched(AppLinkData appLinkData) {
						if( appLinkData != null ) {
							Uri data = appLinkData.getTargetUri();

							if( data != null ){
								Message msg = new Message();
								msg.what = MSG_ID_DEEP_LINK;
								msg.obj = data.toString();
								m_handler.sendMessage(msg);
							}
						}
					}
				}
		);
	}
	
	@Override
	protected void onNewIntent(Intent intent)
	{
		super.onNewIntent(intent);
		// Updates push state for intents delivered to the running activity; setIntent is not
		// called, so onResume still reads the original intent.
		IGGGCMPushNotification.onMessageUpdateState(intent);
	}
	
	public void initIGGSDK() {
		
		// After the first call only the payment key is set again; the full setup below runs once.
		if(m_initIGGSDK){
			IGGSDK.sharedInstance().setPaymentKey(HandlerMisc.getInstance().getPaymentKey());
				
		}else{
			m_initIGGSDK = true;
			//1.设置游戏delegate
			GameDelegate gameDelegate = new GameDelegate();
			IGGSDK.sharedInstance().setGameDelegate(gameDelegate);
			
			//2.设置游戏权限delegate
			GamePermissionsDelegate gamePermissionsDelegate = new GamePermissionsDelegate();
			IGGSDK.sharedInstance().setDevicePermissionsDelegate(gamePermissionsDelegate);
			
			//3.设置初始化信息和游戏信息
			IGGSDK.sharedInstance().setFamily(IGGSDKConstant.IGGFamily.IGG);
			IGGSDK.sharedInstance().setGameId(HandlerMisc.getGameId());
			IGGSDK.sharedInstance().setSecretKey(HandlerMisc.getSignedKey());
			IGGSDK.sharedInstance().setEnhancedSecretKey(HandlerMisc.getSignedKey());
			IGGSDK.sharedInstance().setPaymentKey(HandlerMisc.getInstance().getPaymentKey());

			// Push: GCM sender id
			IGGSDK.sharedInstance().setGCMSenderId("YOUR_GCM_SENDER_ID");

			IGGSDK.sharedInstance().setPushMessageCustomHandle(this.getApplication(), false);

			IGGSDK.sharedInstance().setRegionalCenter(Config.getIGGSDKRegionalCenter());
			IGGSDK.sharedInstance().setDataCenter(Config.getIGGSDKDataCenter());
			IGGSDK.sharedInstance().setChinaMainland(false);

			IGGSDK.sharedInstance().setUseExternalStorage(false);
			IGGSDK.sharedInstance().setSwitchHttps(true);
			IGGSDK.sharedInstance().setApplication(this.getApplication());

			IGGSDK.sharedInstance().initialize(new InitFinish());
			
		}		
	}

	public void initIGGCRM(){
					
		// Created and initialised once, then reused. The delegate getters call HandlerMisc and
		// Config on each call, so they report current values rather than those at init time.
		if(m_iggCRM==null){
			m_iggCRM = IGGCRM.sharedInstance(this);
			m_iggCRM.init(new IGGCRMDelegate() {
							
				public String getAccesskey() {
					return HandlerMisc.getSignedKey();
				}

				public String getGameId() {
					return HandlerMisc.getGameId();
				}
							
				public String getDeviceRegisterId() {
					// getAdidOrGuid reads preferences, so this id depends on cacheDeviceId having
					// stored one.
					return getAdidOrGuid();
				}

				public String getIGGId() {
					return HandlerMisc.getInstance().getCurrentIggId();
				}

				public String getServerId() {
					return Config.getServerId();
				}

				public String getCharName() {
					return HandlerMisc.getInstance().getName();
				}

				public String getCharLevel() {
					return HandlerMisc.getInstance().getLevel();
				}

				public String getGameCustomInfo() {
					return null;
				}
			});
			m_iggCRM.changeLocal(this, Config.getLocale());
		}			
	}
		
	public void initIGGGCM() {
		// The flag is set before any registration, so later calls do nothing even if registration
		// fails.
		if (!m_initIGGGCM) {
			m_initIGGGCM = true;
			// Platform "5" selects the ADM path and every other platform uses GCM. In both, the
			// receiver is registered only when push is supported, while the push server is started
			// either way.
			if(HandlerMisc.isPlatForm("5")) {
				if (IGGADMPushNotification.sharedInstance().isSupported()) {
					IGGADMPushNotification admPush = (IGGADMPushNotification) IGGADMPushNotification.sharedInstance().initialize(HandlerMisc.getInstance().getCurrentIggId());
					admPush.registerReceiver(new BroadcastReceiver() {

						@Override
						public void onReceive(Context context, Intent intent) {
							String newMessage = intent.getExtras().getString(
									"com.syvitia.sdk.push.ADM_NOTIFICATION_ACTION");
							Log.i("IGGSDK ADM", newMessage);
						}
					});
				}
				IGGMessageManager.startADMPushServer(HandlerMisc.getInstance().getCurrentIggId(), new IGGMessageManager.PushServerRegisterCallback() {

					@Override
					public void onRegisterFinish() {
						Log.v("ADM", "onRegisterSucc");
					}

					@Override
					public void onRegisterFail() {
						Log.v("ADM", "onRegisterFail");
					}
				});
			}else{
				if(IGGGCMPushNotification.sharedInstance().isSupported()) {
					IGGGCMPushNotification iggPush = (IGGGCMPushNotification)IGGPushNotification.sharedInstance().initialize(HandlerMisc.getInstance().getCurrentIggId());
					iggPush.registerReceiver(new BroadcastReceiver() {
						
						@Override
						public void onReceive(Context context, Intent intent) {
							String newMessage = intent.getExtras().getString("com.syvitia.sdk.push.NOTIFICATION_ACTION");
							Log.i("HandlerMisc", newMessage);
						}
					});

				}
				IGGMessageManager.startGCMPushServer(HandlerMisc.getInstance().getCurrentIggId(), new IGGMessageManager.PushServerRegisterCallback() {
						
					@Override
					public void onRegisterFinish() {
					}
						
					@Override
					public void onRegisterFail() {
						Log.v("CRM", "onRegisterFail");
					}
				});

			}
		}		
	}
	
	/**
	 * initIGGCRM runs first so the CRM exists; the category goes into m_iggcrmCategory, which the
	 * delegate returns whenever the SDK asks, not a copy taken at this call.
	 */
	public void openBugCommit(String strParam){
		
		initIGGCRM();
		if(m_iggCRM!=null){
			m_iggcrmCategory = strParam;
			IGGSence sence = m_iggCRM.createSence(1, new IGGSence.IGGCRMSenceDelegate() {
						
				public String getServerId() {
					return Config.getServerId();
				}
						
				public Constant.VIPType getVipType() {
					return Constant.VIPType.VIP;
				}
						
				public String getTicketId() {
					return Config.getTicketId();
				}
						
				public int getGotoTicketWay() {
					return 2;
				}
				
				public String getCategorySence() {
					Log.v("CRM CategorySence", m_iggcrmCategory);
					return m_iggcrmCategory;
				}
			});
			// createSence may return null, and then nothing opens.
			if(sence!=null){
				sence.open();
			}
		}
	}
	
	public void openBugFaq(String strParam){
		initIGGCRM();
		if(m_iggCRM!=null){
			m_iggcrmCategory = strParam;
			// Scene 2 uses an FAQ delegate whose category is fixed to login, so strParam only
			// updates m_iggcrmCategory.
			IGGSence sence = m_iggCRM.createSence(2, new IGGCRM.FAQSenceDelegate() {
				@Override
				public Constant.VIPType getVipType() {
					return Constant.VIPType.VIP;
				}
				
				@Override
				public String getTicketId() {
					return Config.getTicketId();
				}
				
				@Override
				public int getGotoTicketWay() {
					return 2;
				}
				
				@Override
				public String getCategorySence() {
					return "login";
				}
			});
			
			if(sence!=null){
				sence.open();
			}
		}
	}
	
	public void checkPermission( int nReqCode )
	{
        List<String> permissionsNeeded = new ArrayList<String>();
        // On API 26 and above, an account request launches the account picker, whose result comes
        // back in onActivityResult; the GET_ACCOUNTS check below still runs as well.
        if ( nReqCode == REQUEST_CODE_ASK_MULTIPLE_PERMISSIONS_ACCOUNT
				&& android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O)
        {
			Log.d("checkPermission", "bbbbbbbbbbbb");
			/* User chooses an account, handled in onActivityResult */
			try {
				final Intent googlePicker = AccountPicker.newChooseAccountIntent(null,
						null, new String[] { "com.google" },
						true, null, null, null,
						null);
				startActivityForResult(googlePicker, REQUEST_CODE_ASK_MULTIPLE_PERMISSIONS_ACCOUNT);
			} catch (ActivityNotFoundException e) {

				Log.d("checkPermission", "ccccc"+ e.getMessage());
			}

        }

		// Only the permission for the given code is checked; codes other than ACCOUNT and AD_ID
		// request nothing and get no follow-up.
		if (nReqCode == REQUEST_CODE_ASK_MULTIPLE_PERMISSIONS_ACCOUNT
        		&& ActivityCompat.checkSelfPermission(this, Manifest.permission.GET_ACCOUNTS) != PackageManager.PERMISSION_GRANTED)
        {
            permissionsNeeded.add(Manifest.permission.GET_ACCOUNTS);
        }
        else if( nReqCode == REQUEST_CODE_ASK_MULTIPLE_PERMISSIONS_AD_ID
        		&& ActivityCompat.checkSelfPermission( this, Manifest.permission.WRITE_EXTERNAL_STORAGE ) != PackageManager.PERMISSION_GRANTED )
        {
        	permissionsNeeded.add(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        }

        // If a request is made, onRequestPermissionsResult continues the flow; if all is already
        // granted, the follow-up runs here at once: the ACCOUNT message with status 0, or
        // cacheDeviceId for AD_ID.
        if (permissionsNeeded.size() > 0)
        {
            Log.d(TAG, "requestPermissions ReqCode:" + nReqCode);
            ActivityCompat.requestPermissions( this, permissionsNeeded.toArray(new String[permissionsNeeded.size()]), nReqCode);
        }
        else if( nReqCode == REQUEST_CODE_ASK_MULTIPLE_PERMISSIONS_ACCOUNT ) {
            MsgLocActionRes response = new MsgLocActionRes( 0, 120);
			MsgMgr.getInstance().sendMessage(response);
		}
        else if( nReqCode == REQUEST_CODE_ASK_MULTIPLE_PERMISSIONS_AD_ID ) {
			cacheDeviceId();
		}

	}
	
	/**
	 * Requests whichever of the three permissions are missing; when all are held, the scene opens
	 * at once, otherwise onRequestPermissionsResult opens it after a full grant. BUG_FAQ opens the
	 * FAQ, BUG_COMMIT_LOGIN and BUG_COMMIT_PURCHASE open the commit scene with login or purchase.
	 */
	public void checkIGGCRMPermission(int nReqCode) {
		List<String> permissionsNeeded = new ArrayList<String>();
		if (ActivityCompat.checkSelfPermission(this, Manifest.permission.READ_PHONE_STATE) != PackageManager.PERMISSION_GRANTED ) {
			permissionsNeeded.add(Manifest.permission.READ_PHONE_STATE);
        }
		if (ActivityCompat.checkSelfPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED ) {
			permissionsNeeded.add(Manifest.permission.READ_EXTERNAL_STORAGE);
        }
		if (ActivityCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED ) {
			permissionsNeeded.add(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        }
        
        if (permissionsNeeded.size() > 0) {
            ActivityCompat.requestPermissions( this, permissionsNeeded.toArray(new String[permissionsNeeded.size()]), nReqCode );
        }else {
        	if( nReqCode == REQUEST_CODE_ASK_MULTIPLE_PERMISSIONS_BUG_FAQ ) {
        		openBugFaq("login");
			}else if( nReqCode == REQUEST_CODE_ASK_MULTIPLE_PERMISSIONS_BUG_COMMIT_LOGIN ){
	        	openBugCommit("login");
			}else if( nReqCode == REQUEST_CODE_ASK_MULTIPLE_PERMISSIONS_BUG_COMMIT_PURCHASE ) {
				openBugCommit("purchase");
			}
        }
    }   
	
	@Override
	public void onRequestPermissionsResult(int requestCode, @NonNull String permissions[], @NonNull int[] grantResults)
	{
        // A denial for the bug codes or the SDK code ends with nothing opened. AD_ID runs
        // cacheDeviceId whether or not storage was granted. ACCOUNT stores accounts only on a full
        // grant but always sends MsgLocActionRes, status 0 when granted and 1 otherwise.
        if ( requestCode == REQUEST_CODE_ASK_MULTIPLE_PERMISSIONS_BUG_FAQ && hasAllPermissionsGranted(grantResults) ) {
			openBugFaq("login");
         } else if ( requestCode == REQUEST_CODE_ASK_MULTIPLE_PERMISSIONS_BUG_COMMIT_LOGIN && hasAllPermissionsGranted(grantResults) ) {
			openBugCommit("login");
         } else if ( requestCode == REQUEST_CODE_ASK_MULTIPLE_PERMISSIONS_BUG_COMMIT_PURCHASE && hasAllPermissionsGranted(grantResults) ) {
        	openBugCommit("purchase");
        } else if( requestCode == REQUEST_CODE_ASK_MULTIPLE_PERMISSIONS_IGG_SDK
    			&& hasAllPermissionsGranted(grantResults) ){
    		// No further action
    	} else if( requestCode == REQUEST_CODE_ASK_MULTIPLE_PERMISSIONS_AD_ID ) {
			cacheDeviceId();
		} else if( requestCode == REQUEST_CODE_ASK_MULTIPLE_PERMISSIONS_ACCOUNT ) {
			if( hasAllPermissionsGranted(grantResults)) {
				String strAccounts = HandlerAccount.getInstance().getAccounts(this);
				DataLayer.setAccounts(strAccounts);
			}
			MsgLocActionRes response = new MsgLocActionRes(hasAllPermissionsGranted(grantResults)? 0:1, 120);
			MsgMgr.getInstance().sendMessage(response);
		}

    	// Runs for every request code, after the branch above.
    	closeWeb();
	}

	/**
	 * An empty array counts as all granted, because the loop finds no denial.
	 */
	private boolean hasAllPermissionsGranted(@NonNull int[] grantResults) {
	    for (int grantResult : grantResults) {
	        if (grantResult == PackageManager.PERMISSION_DENIED) {
	            return false;
	        }
	    }
	    return true;
	}

	private void showMessageOK(String message, DialogInterface.OnClickListener okListener) {
		new AlertDialog.Builder(this)
				.setMessage(message)
				.setPositiveButton("OK", okListener)
				.create()
				.show();
	}
	
	@Override
	public void onConfigurationChanged(Configuration newConfig)
	{
		super.onConfigurationChanged(newConfig);
		Log.i(TAG, "onConfigurationChanged : 16842798");
	}

	/**
	 * Both success callbacks log every attribute, but only install conversion data is passed on to
	 * setInstallData.
	 */
	public AppsFlyerConversionListener getAppsFlyerListener() {

		AppsFlyerConversionListener conversionListener = new AppsFlyerConversionListener() {

			@Override
			public void onInstallConversionDataLoaded(Map<String, String> conversionData) {
				for (String attrName : conversionData.keySet()) {
					Log.d("AppsFlyer_4.8.10", "attribute: " + attrName + " = " + conversionData.get(attrName));
				}
				setInstallData(conversionData);
			}
			@Override
			public void onInstallConversionFailure(String errorMessage) {
				Log.d("AppsFlyer_4.8.10", "error getting conversion data: " + errorMessage);
			}
			@Override
			public void onAppOpenAttribution(Map<String, String> conversionData) {
				for (String attrName : conversionData.keySet()) {
					Log.d("AppsFlyer_4.8.10", "attribute: " + attrName + " = " + conversionData.get(attrName));
				}
			}
			@Override
			public void onAttributionFailure(String errorMessage) {
				Log.d("AppsFlyer_4.8.10", "error onAttributionFailure : " + errorMessage);
			}
		};
		return conversionListener;
	}

	/**
	 * Example: af_status=Organic with media_source absent gives the lines "Install Type: Organic"
	 * and "Media Source: null", each ending in a newline; missing keys print as null. Only the
	 * first call appends.
	 */
	public static void setInstallData(Map<String, String> conversionData) {
		if( sessionCount == 0 ) {
			String install_type = "Install Type: " + conversionData.get("af_status") + "\n";
			String media_source = "Media Source: " + conversionData.get("media_source") + "\n";
			String install_time = "Install Time(GMT): " + conversionData.get("install_time") + "\n";
			String click_time = "Click Time(GMT): " + conversionData.get("click_time") + "\n";
			String is_first_launch = "Is First Launch: " + conversionData.get("is_first_launch") + "\n";
			InstallConversionData += install_type + media_source + install_time + click_time + is_first_launch;
			++sessionCount;
		}
	}

	public class GameDelegate implements IGGGameDelegate {
		
		/**
		 * Built anew on each call from HandlerMisc's current id, name and level, so the SDK gets
		 * live values.
		 */
		public IGGCharacter getCharacter() {
			IGGCharacter character = new IGGCharacter();
			character.setCharId(HandlerMisc.getInstance().getCurrentIggId());
			character.setCharName(HandlerMisc.getInstance().getName());
			character.setLevel(String.valueOf(HandlerMisc.getInstance().getLevel()));
			return character;
		}
		
		public IGGServerInfo getServerInfo() {
			IGGServerInfo serverInfo = new IGGServerInfo();
			serverInfo.setServerId(Config.getServerId());
			
			return serverInfo;
		}
	}
	
	public class GamePermissionsDelegate implements IGGDevicePermissionsDelegate {

		@TargetApi(Build.VERSION_CODES.M)
		@Override
		public void requestDeviceIdPermissions(Runnable runnable) {
			Log.e(TAG, "sdkVersion:"+Build.VERSION.SDK_INT);
			if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.M){
				permissionRunnable = runnable;
				String[] permissions = {Manifest.permission.WRITE_EXTERNAL_STORAGE};
			}
		}
	}
	
	/**
	 * Device id resolution. Read the JSON in <public external dir>/<package>/igg.log, fall back to
	 * Initializer's m_adid, the stored values and a random UUID for empty values, store both in
	 * preferences, make sure the file exists, rewrite it from preferences, then publish the id. Any read or parse
	 * failure is caught and only logged, and the finally block still fills in the values.
	 */
	public void cacheDeviceId(){

		String uuid = "";
		String adid = "";
		String packageName = getApplicationInfo().packageName;
		// Read and rewrite use the same path, <public external dir>/<package>/igg.log.
		String filePath = Environment.getExternalStoragePublicDirectory("") + File.separator + packageName + File.separator;
		String fileName = "igg.log";
		try {
			StringBuilder contentBuilder = new StringBuilder();
			Log.d(TAG,"uuid0=:"+filePath);
			// A missing or unreadable file throws here and goes straight to the finally block with
			// both values empty.
			BufferedReader br = new BufferedReader(new FileReader(filePath+fileName));
			String sCurrentLine;
			while ((sCurrentLine = br.readLine()) != null) {
				contentBuilder.append(sCurrentLine);
			}
			br.close();
			try {
				String strJson = contentBuilder.toString();
				Log.d(TAG,"uuid1:"+strJson);

				JSONObject obj = new JSONObject(strJson);
				// getString throws when a key is missing, which lands in the inner catch with
				// whatever was set so far. An empty uuid in the file is replaced by a random one
				// here.
				if(!"".equals(obj.getString("adid"))){
					adid = obj.getString("adid");
				}else{
					adid = "";
				}

				if(!"".equals(obj.getString("uuid"))){
					uuid = obj.getString("uuid");
				}else{
					uuid = UUID.randomUUID().toString();
				}

				Log.d(TAG,"external load uuid = "+uuid + " load adid = " + adid);
				
				// A non-empty preference wins over the file; an empty or absent preference is
				// seeded from the file instead.
				if(PreferencesMgr.getInstance().getString("adid", null)!=null
						&& !"".equals(PreferencesMgr.getInstance().getString("adid", null)) ){
					adid = PreferencesMgr.getInstance().getString("adid", null);
				}else{
					PreferencesMgr.getInstance().setString("adid", adid);
				}

				if(PreferencesMgr.getInstance().getString("uuid", null)!=null
						&& !"".equals(PreferencesMgr.getInstance().getString("uuid", null)) ){
					uuid = PreferencesMgr.getInstance().getString("uuid", null);
				}else{
					PreferencesMgr.getInstance().setString("uuid", uuid);
				}

				Log.d(TAG,"external last uuid = "+uuid + " load adid = " + adid);

			}catch (Exception ee){
				Log.d(TAG,"uuid2:"+ee.getMessage());
			}

		}
		catch (Exception e){
			Log.d(TAG,"uuid3:"+e.getMessage());
		}
		finally{
			// Fallback order: adid from file or preferences, then Initializer's m_adid, then
			// preferences; uuid from there, then preferences, then a new random UUID, so uuid is
			// never left empty. Example: no file, no preferences, m_adid "a1" gives adid "a1", a
			// fresh uuid, and both stored.
			if(adid==null||"".equals(adid))
				adid = Initializer.getInstance().m_adid;
			if(adid==null||"".equals(adid))
				adid = PreferencesMgr.getInstance().getString("adid", "");

			if(uuid==null||"".equals(uuid))
				uuid = PreferencesMgr.getInstance().getString("uuid", "");
			if(uuid==null||"".equals(uuid))
				uuid = UUID.randomUUID().toString();


			PreferencesMgr.getInstance().setString("adid", adid);
			PreferencesMgr.getInstance().setString("uuid", uuid);

			Log.d(TAG,"external write uuid = "+uuid + " adid = " + adid);

			// mkdirs and createNewFile make sure the file exists before the rewrite below; a
			// failure here is only logged.
			File f = new File(filePath, "");
			f.mkdirs();
			try{
				f = new File(f.getAbsolutePath()+ File.separator+fileName);
				f.setWritable(true);
				f.createNewFile();
				f.setWritable(true);
			}
			catch (Exception e){
				Log.d(TAG,"uuid4:"+e.getMessage());
			}
		}
		// The file is rewritten from preferences, not the local variables, so file and preferences
		// end up holding the same pair.
		try {
			JSONObject writeObj = new JSONObject();
			writeObj.put("adid", PreferencesMgr.getInstance().getString("adid","") );
			writeObj.put("uuid", PreferencesMgr.getInstance().getString("uuid","") );
			FileWriter writer = new FileWriter( filePath + fileName);
			try {
				writer.write(writeObj.toString());
			} finally {
				writer.close();
			}
			adid = PreferencesMgr.getInstance().getString("adid","");
			uuid = PreferencesMgr.getInstance().getString("uuid","");

			// The device id is a non-empty adid, otherwise the uuid; the advertising id is
			// published only when adid is non-empty.
			if(!"".equals(adid)||!"".equals(uuid)){
				DataLayer.setDeviceId( "".equals(adid)? uuid : adid );
				if(!"".equals(adid))
					DataLayer.setGoogleAdvertisingId(adid);
			}

			Log.d(TAG,"external uuid = "+uuid + " adid = " + adid + " json:" + writeObj.toString());

		}
		catch (Exception e){
			Log.d(TAG,"uuid5:"+e.getMessage());
		}

	}

	/**
	 * Reads both ids from preferences; if either is missing and storage write is granted, missing
	 * ones become empty strings. A non-null adid is returned in place of uuid; otherwise uuid is
	 * returned, which stays null when neither preference exists and the permission is not granted.
	 */
	public String getAdidOrGuid(){
		String adid = PreferencesMgr.getInstance().getString("adid",null);
		String uuid = PreferencesMgr.getInstance().getString("uuid",null);

		if(adid==null || uuid==null) {
			if(ActivityCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)
					== PackageManager.PERMISSION_GRANTED)
			{
				adid = PreferencesMgr.getInstance().getString("adid","");
				uuid = PreferencesMgr.getInstance().getString("uuid","");
			}
		}

		if(adid!=null)
			uuid = adid;

		return uuid;
	}
	
	/**
	 * The listener only logs completion.
	 */
	public class InitFinish implements IGGSDK.IGGSDKinitFinishListener {

		public void finish() {
			Log.d(TAG, "IGGSDK Initialize Done");
		}
		
	}

}
