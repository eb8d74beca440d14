/*
 * Singleton that sets up app-wide state for the MagicCardDeluxe activity in two stages.
 * preInitialize does work only while the instance is not yet initialized. It loads preferences,
 * starts an asynchronous advertising-id lookup and seeds DataLayer with a provisional device id
 * from saved values and with device facts. It also prepares a dump directory and starts
 * PushService with that directory. initialize sets up the Handler singletons, adds a home-screen
 * shortcut and connects the Tapjoy, Tapcash, Facebook and FreeMyCard SDKs, then marks the instance
 * initialized. When the lookup finishes, it rewrites the saved adid and uuid and sets the final
 * DataLayer device id.
 */
package com.syvitia.bzbee.magiccarddeluxe;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.Settings.Secure;
import android.util.Log;

import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.FacebookSdk;
import com.facebook.share.Sharer;
import com.facebook.share.widget.ShareDialog;
import com.freemycard.FreeMyCard;
import com.freemycard.FreeMyCardNotifier;
import com.google.android.gms.ads.identifier.AdvertisingIdClient;
import com.google.android.gms.common.GooglePlayServicesNotAvailableException;
import com.google.android.gms.common.GooglePlayServicesRepairableException;
import com.syvitia.bzbee.magiccarddeluxe.msgs.MsgMgr;
import com.syvitia.bzbee.magiccarddeluxe.utils.DeviceUtil;
import com.syvitia.bzbee.magiccarddeluxe.utils.PreferencesMgr;
import com.syvitia.bzbee.magiccarddeluxe.utils.ShortcutUtil;
import com.syvitia.bzbee.magiccarddeluxe.utils.StringUtil;
import com.tapcash.sdk.TapcashSDK;
import com.tapjoy.TJConnectListener;
import com.tapjoy.Tapjoy;

import java.io.File;
import java.io.IOException;
import java.util.Hashtable;
import java.util.Locale;
import java.util.UUID;

public class Initializer {
    public static final String TAG = "Initializer";
    public static final String KEY_ADID = "adid";
    public static final String KEY_UUID = "uuid";
    /**
     * Created eagerly when the class loads, so getInstance never returns null.
     */
    private static Initializer s_Instance = new Initializer();

    public static Initializer getInstance() {
        return s_Instance;
    }

    /**
     * Set only at the end of initialize; while it is false, every call to preInitialize repeats
     * its full setup.
     */
    private boolean m_initialized = false;
    private MagicCardDeluxe m_Activity = null;
    /**
     * Written from the background lookup thread as well as from onPostExecute on the main thread.
     */
    public String m_adid = "";
    public String m_android_id = "";

    public boolean preInitialize(MagicCardDeluxe activity) {
        if (!m_initialized) {
            m_Activity = activity;
            PreferencesMgr.getInstance().initialize(m_Activity);

            String gles_str = DeviceUtil.getGlEsVersion(m_Activity);
            Log.d(TAG, "gles version: " + gles_str);

            // The lookup is asynchronous, so the two reads below see values saved by an earlier
            // launch, not by this one.
            this.initGoogleAdvertisingId();
            String adid = PreferencesMgr.getInstance().getString(KEY_ADID, "");
            String uuid = PreferencesMgr.getInstance().getString(KEY_UUID, "");
            Log.d(TAG,"preInitialize uuid = "+ uuid+ " last adid = "+ adid);
            // Example: saved adid "a" and uuid "u" give device id "a" plus the advertising id and
            // the permission check. Only "u" saved gives device id "u". With neither saved, the
            // device id stays unset until the lookup completes.
            if (!"".equals(adid) || !"".equals(uuid)) {
                if(!"".equals(adid)) {
                    uuid = adid;
                }
                DataLayer.setDeviceId(uuid);
                if (!"".equals(adid)) {
                    DataLayer.setGoogleAdvertisingId(adid);
                    m_Activity.checkPermission(MagicCardDeluxe.REQUEST_CODE_ASK_MULTIPLE_PERMISSIONS_AD_ID);
                }
            }

            String android_id = Secure.getString(m_Activity.getApplicationContext().getContentResolver(), Secure.ANDROID_ID);
            DataLayer.setAndroidId(android_id);
            // m_android_id is empty rather than null when the platform returns no ANDROID_ID.
            m_android_id = android_id == null ? "" : android_id;

            Log.d(TAG, Build.MODEL);
            DataLayer.setDeviceModel(Build.MODEL);
            DataLayer.setSystemVersion(Build.VERSION.RELEASE);
            String version = DeviceUtil.getApkVersionName(activity);
            Log.d(TAG, version);
            DataLayer.setVersionName(version);
            String language = Locale.getDefault().getLanguage();
            DataLayer.setLanguage(language);
            // ANDROID_ID is read a second time and stored separately as the AId.
            String aid = Secure.getString(activity.getContentResolver(), Secure.ANDROID_ID);
            DataLayer.setAId(aid);
            String mac =this.getLocalMacAddress(activity);
            DataLayer.setMacAddress(mac);
            String packageName = activity.getApplicationInfo().packageName;
            DataLayer.setPackageName(packageName);

            MsgMgr.getInstance().initialize();

            // The same directory goes to HandlerMisc, DataLayer and, through the extras below,
            // PushService.
            String dumpFilePath = this.getDumpFilePath();
            StringUtil.mkdir(dumpFilePath);
            HandlerMisc.setDumpFilePath(dumpFilePath);
            DataLayer.setDumpFilePath(dumpFilePath);

            Bundle bundle = new Bundle();
            bundle.putString("DUMP_FILE_DIR", dumpFilePath);
            // DUMP_FILE_URL is whatever DataLayer holds under that key at this moment.
            bundle.putString("DUMP_FILE_URL", DataLayer.GetData(HandlerMisc.DUMPFILEURL_KEY));

            Intent intent = new Intent(activity, PushService.class);
            intent.putExtras(bundle);
            activity.startService(intent);
        }

        // Returns true also when setup was skipped because the instance was already initialized.
        return true;
    }


    /**
     * No guard: each call re-runs every step, including the SDK connects and the shortcut check.
     */
    public boolean initialize(MagicCardDeluxe activity) {
        m_Activity = activity;

        PreferencesMgr.getInstance().initialize(m_Activity);

        HandlerMisc.getInstance().initialize(m_Activity);
        HandlerBilling.getInstance().initialize(m_Activity);
        HandlerAccount.getInstance().initialize(m_Activity);
        HandlerHttpRequest.getInstance().initialize(m_Activity);
        HandlerPlatformShare.getInstance().initialize(m_Activity);

        boolean shortcutExists = ShortcutUtil.checkShortcut(m_Activity);
        if (!shortcutExists) {
            ShortcutUtil.addShortcut(m_Activity);
        }

        // Initialize tapjoy
        if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
            // Runs only on API 14 and above; any exception is caught, so a Tapjoy failure does not
            // stop the later SDK setup, and the listener only logs the outcome.
            try {
                final Hashtable<String, Object> connectFlags = new Hashtable<String, Object>();
                Tapjoy.connect(m_Activity.getApplicationContext(), Config.getTapjoySecretKey(), connectFlags, new TJConnectListener() {
                    @Override
                    public void onConnectSuccess() {
                        Log.e(TAG, "Tapjoy connect call succ");
                    }

                    @Override
                    public void onConnectFailure() {
                        Log.e(TAG, "Tapjoy connect call failed");
                    }
                });
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        //Tapcash Init
        try {
        // A Tapcash launch failure is likewise caught, so Facebook and FreeMyCard setup still run.
        TapcashSDK.appLaunch(m_Activity, Config.getTapcashAppId(), Config.getTapcashSecurityKey());
        } catch (Exception e) {
            e.printStackTrace();
        }

        this.initFacebookSdk();

        this.initFreeMyCardSdk();

        m_initialized = true;

        return true;
    }

    /**
     * Only Tapcash is shut down here; the other SDKs are left as initialize set them up.
     */
    public void  terminate() {
        TapcashSDK.destroyed();
    }

    /**
     * Prefers the app's external cache when storage is mounted writable, else the internal cache.
     * Example: MEDIA_MOUNTED with a non-null external cache dir gives its path; any other state,
     * or a null external dir, falls back to the internal cache. The result is null if both dirs
     * are null.
     */
    public String getDumpFilePath() {
        String dumpFilePath = null;
        boolean IsExtStorageAvailable = IsExternalStorageAvailable();
        if (IsExtStorageAvailable) {
            boolean bIsExtStorageReadOnly = IsExternalStorageReadOnly();
            if (!bIsExtStorageReadOnly) {
                dumpFilePath = getExternalCacheDirectory();
            }
        }

        if (dumpFilePath == null) {
            dumpFilePath = getInternalCacheDirectory();
        }
        return dumpFilePath;
    }


    public void onResume(MagicCardDeluxe magicCardDeluxe) {
    }

    /**
     * Static, so any activity works, but it is called through this; the result is whatever
     * WifiInfo reports.
     */
    public static String getLocalMacAddress(Activity context) {
        WifiManager wifi = (WifiManager)context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        WifiInfo info = wifi.getConnectionInfo();
        return info.getMacAddress();
    }

    /* Checks if external storage is available for read and write */
    public boolean IsExternalStorageAvailable() {
        boolean state = false;

        String extStorageState = Environment.getExternalStorageState();

        if (Environment.MEDIA_MOUNTED.equals(extStorageState)) {
            state = true;
        }

        return state;
    }

    /* Checks if external storage is available to at least read only */
    public boolean IsExternalStorageReadOnly() {
        boolean state = false;

        String extStorageState = Environment.getExternalStorageState();

        if (Environment.MEDIA_MOUNTED_READ_ONLY.equals(extStorageState)) {
            state = true;
        }

        return state;
    }

    /**
     * Both cache getters use m_Activity, so preInitialize or initialize must have set it first.
     */
    public String getInternalCacheDirectory() {
        String cacheDirPath = null;
        File cacheDir = m_Activity.getCacheDir();
        if (cacheDir != null) {
            cacheDirPath = cacheDir.getPath();
        }
        return cacheDirPath;
    }

    public String getExternalCacheDirectory() {
        String extCacheDirPath = null;
        File cacheDir = m_Activity.getExternalCacheDir();
        if (cacheDir != null) {
            extCacheDirPath = cacheDir.getPath();
        }
        return extCacheDirPath;
    }

    public void initFacebookSdk() {
        // Initialize the SDK before executing any other operations,
        FacebookSdk.sdkInitialize(m_Activity.getApplicationContext());
        // The callback manager and share dialog are stored on the activity, and share results are
        // forwarded to HandlerPlatformShare.
        m_Activity.m_callbackManager = CallbackManager.Factory.create();
        m_Activity.m_shareDialog = new ShareDialog(m_Activity);
        m_Activity.m_shareDialog.registerCallback(m_Activity.m_callbackManager, new FacebookCallback<com.facebook.share.Sharer.Result>() {

            @Override
            public void onSuccess(com.facebook.share.Sharer.Result sharer) {
                HandlerPlatformShare.getInstance().onFBShareSuccess();
            }

            @Override
            public void onCancel() {
                HandlerPlatformShare.getInstance().onFBShareCancel();
            }

            @Override
            public void onError(FacebookException e) {
                HandlerPlatformShare.getInstance().onFBShareErr(e.getLocalizedMessage());
            }
        });
    }

    public void initFreeMyCardSdk() {
        // Runs only when HandlerMisc reports the "fp_tw" language, and both result callbacks
        // ignore the outcome.
        if (HandlerMisc.isLang("fp_tw")) {
            FreeMyCard.Initialize(m_Activity.getApplicationContext(), true, false);
            FreeMyCard.Connect.SubmitMissionComplete(m_Activity.getApplicationContext(), "YOUR_FREEMYCARD_APP_ID", "YOUR_FREEMYCARD_SECRET_KEY", new FreeMyCardNotifier() {

                @Override
                public void connectSuccess() {
                }

                @Override
                public void connectFailure() {
                }
            });
        }
    }
    private void  initGoogleAdvertisingId(){
        // Init Google advertising ID
        AsyncTask<Void, Void, String> adTask = new AsyncTask<Void, Void, String>() {

            @Override
            protected String doInBackground(Void... params) {
                String uuid = null;
                AdvertisingIdClient.Info adInfo;
                try {
                    // getAdvertisingIdInfo blocks and must not run on the main thread, which is
                    // why it sits in doInBackground.
                    adInfo = AdvertisingIdClient.getAdvertisingIdInfo(m_Activity.getApplicationContext());
                } catch (IOException e) {
                    // Unrecoverable error connecting to Google Play services (e.g.,
                    // the old version of the service doesn't support getting AdvertisingId).
                    e.printStackTrace();
                    // Any failure yields null, so onPostExecute keeps the saved adid, and without
                    // one the saved random uuid becomes the device id.
                    return uuid;
                } catch (IllegalStateException e) {
                    // Each failure kind returns null in the same way as the IOException case.
                    e.printStackTrace();
                    return null;
                } catch (GooglePlayServicesNotAvailableException e) {
                    e.printStackTrace();
                    return null;
                } catch (GooglePlayServicesRepairableException e) {
                    e.printStackTrace();
                    return null;
                } catch (Exception e) {
                    e.printStackTrace();
                    return null;
                }

                try {
                    // m_adid is already set here on the background thread, before onPostExecute
                    // runs.
                    m_adid = adInfo.getId();
                    uuid = adInfo.getId();
                } catch (Exception e) {
                    // If reading the id throws, uuid stays null and is handled as a failed lookup.
                    Log.d(TAG, "uuid Exception" + e.getMessage());
                }

                return uuid;
            }

            @Override
            protected void onPostExecute(String advertisingID) {
                // A found id is saved and published at once, replacing any earlier saved adid.
                if (null != advertisingID ) {
                    Log.d(TAG, "uuid:" + advertisingID);
                    DataLayer.setGoogleAdvertisingId(advertisingID);
                    m_adid = advertisingID;
                    PreferencesMgr.getInstance().setString(KEY_ADID, m_adid);
                }

                // The random uuid is generated only when none is saved and is then stored, so it
                // stays stable across launches.
                String deviceId = PreferencesMgr.getInstance().getString(KEY_UUID, null);
                if (deviceId == null) {
                    deviceId = UUID.randomUUID().toString();
                }

                // If this run found no advertising id, the saved adid is kept.
                if (m_adid == null || "".equals(m_adid))
                    m_adid = PreferencesMgr.getInstance().getString(KEY_ADID, "");
                PreferencesMgr.getInstance().setString(KEY_ADID , m_adid == null ? "" : m_adid );
                PreferencesMgr.getInstance().setString(KEY_UUID , deviceId);

                // Example: when no advertising id was ever found, the device id is the saved or newly
                // generated random uuid; otherwise it is the advertising id.
                deviceId = m_adid != null && !"".equals(m_adid) ? m_adid : deviceId;
                // Guards against a null saved adid; the device id never ends up null.
                deviceId = deviceId == null ? "" : deviceId;

                DataLayer.setDeviceId(deviceId);
                // Runs after every lookup, whether or not an id was found; preInitialize makes the
                // same check earlier when a saved adid exists.
                if (null != m_Activity ) m_Activity.checkPermission(MagicCardDeluxe.REQUEST_CODE_ASK_MULTIPLE_PERMISSIONS_AD_ID);
            }
        };

        adTask.execute();
    }

}
