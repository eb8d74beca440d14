/*
 * Launches the activity and checks what start-up leaves behind: DataLayer slots holding device
 * values, the started push service with its dump settings, SDK setup seen through their log tags,
 * a shortcut broadcast sent only once, and lifecycle and edition-specific SDK calls. Each test
 * drives the app only through AppTestBase: launch, frames sent and polled, and the shadow log.
 */
package com.syvitia.bzbee.magiccarddeluxe;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Build;
import android.provider.Settings;

import com.appsflyer.AppsFlyerProperties;

import java.io.File;
import java.util.Locale;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

public class AppStartTest extends AppTestBase {
    @Test
    public void launchFillsDeviceValuesAndStartsServices() {
        launch();
        assertEquals(Build.MODEL, DataLayer.GetData(DataLayer.DEVICE_MODEL_KEY));
        assertEquals(activity.getPackageName(), DataLayer.GetData(DataLayer.PACKAGE_NAME_KEY));
        assertEquals("1.0.0", DataLayer.GetData(HandlerMisc.VERSION_NAME_KEY));
        String dump = DataLayer.GetData(DataLayer.DUMP_FILE_PATH_KEY);
        // The dump path must already exist as a directory once launch returns.
        assertTrue(new File(dump).isDirectory());
        // The first service started during launch must carry the same dump folder, and slot 2 as
        // its upload URL.
        Intent push = shadowOf(activity).getNextStartedService();
        assertNotNull(push);
        assertEquals(dump, push.getStringExtra("DUMP_FILE_DIR"));
        assertEquals(DataLayer.GetData(2), push.getStringExtra("DUMP_FILE_URL"));
    }

    /** Device ids, message registrations, SDKs set up, shortcut once per install. */
    @Test
    public void launchSetsUpSdksAndShortcutOnce() {
        var app = RuntimeEnvironment.getApplication();
        Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, "aid1");
        // Clearing the stored AppsFlyer user id first makes the later check see only what this
        // launch set.
        AppsFlyerProperties.getInstance().remove(AppsFlyerProperties.APP_USER_ID);
        launch();
        // Slots 12 and 16 must both carry the ANDROID_ID set above.
        for (int k : new int[] {12, 16}) assertEquals("aid1", DataLayer.GetData(k));
        assertEquals(Build.VERSION.RELEASE, DataLayer.GetData(14));
        assertEquals(Locale.getDefault().getLanguage(), DataLayer.GetData(15));
        assertEquals("02:00:00:00:00:00", DataLayer.GetData(17));
        send(10151, "x.y");
        // The package-check answer echoes the name first.
        assertEquals("x.y", answer(10152).readString());
        assertTrue(logged("Tapjoy", "connect") && logged("TapcashSDK", "appLaunch"));
        assertNotNull(activity.m_callbackManager);
        assertNotNull(activity.m_shareDialog);
        assertEquals("{\"g_id\":\"" + DataLayer.GetData(0) + "\"}",
                AppsFlyerProperties.getInstance().getString(AppsFlyerProperties.APP_USER_ID));
        // The second launch in the same test shares the preference flag, so only one shortcut
        // broadcast may appear.
        launch();
        assertEquals(1, shadowOf(app).getBroadcastIntents().stream()
                .filter(i -> "com.android.launcher.action.INSTALL_SHORTCUT".equals(i.getAction())).count());
    }

    /** en_us: no Chartboost or MAT; Tapjoy start/stop, push state from a new intent; destroy cleans up. */
    @Test
    public void lifecycleAndDestroy() {
        launch();
        assertNull(activity.mobileAppTracker);
        send(10029, "42", "pk");
        // The new intent goes to the running activity; its messageId is expected in the push log
        // at teardown.
        controller.newIntent(new Intent().putExtra("messageId", "m7"));
        send(10092, "http://127.0.0.1/a");
        var d = ShadowDialog.getLatestDialog();
        assertTrue(d.isShowing());
        activity.onBackPressed();
        controller.pause().stop().destroy();
        // Destroying the activity must dismiss the browser dialog opened by frame 10092.
        assertFalse(d.isShowing());
        assertTrue(logged("IGGGCMPushNotification", "messageId=m7"));
        // Each entry is a tag and a message fragment, split at the space.
        for (String s : "Tapjoy onActivityStart,Tapjoy onActivityStop,IGGPayment finalize,TapcashSDK destroyed,IGGCRM destory".split(","))
            assertTrue(s, logged(s.split(" ")[0], s.split(" ")[1]));
        // An empty fragment matches any message, so this asserts the tag never logged.
        assertFalse(logged("Chartboost", ""));
    }

    /** ru starts Chartboost and passes it the lifecycle and back press; jp MAT sessions; fp_tw FreeMyCard. */
    @Test
    public void editionSdks() {
        // Slot 7 is set before each launch, and each relaunch picks the SDKs of that edition.
        DataLayer.SetData(7, "ru");
        launch();
        activity.onBackPressed();
        controller.pause().stop().destroy();
        for (String s : "_ID_RU,onCreate,onStart,onResume,onBackPressed,onPause,onStop,onDestroy".split(","))
            assertTrue(s, logged("Chartboost", s));
        DataLayer.SetData(7, "jp");
        assertNotNull(launch().mobileAppTracker);
        assertTrue(logged("MobileAppTracker", "measureSession"));
        DataLayer.SetData(7, "fp_tw");
        launch();
        assertTrue(logged("FreeMyCard", "Initialize"));
    }
}
