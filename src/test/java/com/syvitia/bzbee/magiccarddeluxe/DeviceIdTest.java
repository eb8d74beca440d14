/*
 * Tests how the app picks its device id from a saved ad id, a saved random uuid and the igg.log
 * file on external storage. pair checks that the preferences, the file and slot 10 agree, and
 * cache feeds a result for request 130 before checking them. The tests hold the background work
 * back or let the ad-id lookup fail, so the saved values decide.
 */
package com.syvitia.bzbee.magiccarddeluxe;

import static android.Manifest.permission.WRITE_EXTERNAL_STORAGE;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Environment;

import java.io.File;
import java.nio.file.Files;
import java.util.UUID;
import java.util.concurrent.CountDownLatch;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

public class DeviceIdTest extends AppTestBase {
    /**
     * This is the file PreferencesMgr uses; mode 0 is MODE_PRIVATE.
     */
    static SharedPreferences prefs() { return RuntimeEnvironment.getApplication().getSharedPreferences("magiccarddeluxe", 0); }
    static String p(String k) { return prefs().getString(k, null); }
    static File log() { return new File(Environment.getExternalStoragePublicDirectory(""), "com.syvitia.android.deckheroestr/igg.log"); }

    static void write(String adid, String uuid) throws Exception {
        log().getParentFile().mkdirs();
        // The file is one JSON object with adid and uuid, the same layout pair expects.
        Files.writeString(log().toPath(), "{\"adid\":\"" + adid + "\",\"uuid\":\"" + uuid + "\"}");
    }

    /** igg.log and preferences hold one pair, the device id follows it; returns "adid uuid". */
    static String pair() throws Exception {
        String a = p("adid"), u = p("uuid");
        assertEquals("{\"adid\":\"" + a + "\",\"uuid\":\"" + u + "\"}", Files.readString(log().toPath()));
        // An empty adid makes the uuid the device id: adid "" and uuid "U" expect "U".
        assertEquals(a.isEmpty() ? u : a, DataLayer.GetData(10));
        return a + " " + u;
    }

    String cache(int grant) throws Exception {
        // The single grant result is 0 for granted or -1 for denied, as in PackageManager.
        activity.onRequestPermissionsResult(130, new String[0], new int[] {grant});
        return pair();
    }

    /** No ad id: a saved random uuid is the device id, reused on restart; request 130's result caches it. */
    @Test
    public void uuidIsDeviceIdAndCached() throws Exception {
        // Clearing slot 10 lets the await below wait for the value this launch sets.
        DataLayer.SetData(10, null);
        launch();
        await(() -> !DataLayer.GetData(10).isEmpty());
        String u = p("uuid");
        // fromString throws on text that is not a UUID, so this checks the format.
        UUID.fromString(u);
        assertEquals(u, DataLayer.GetData(10));
        // resetProcess plays a restart: statics are cleared while the preferences stay.
        resetProcess();
        DataLayer.SetData(10, null);
        launch();
        assertEquals(u, DataLayer.GetData(10));
        await(() -> shadowOf(activity).getLastRequestedPermission() != null);
        var req = shadowOf(activity).getLastRequestedPermission();
        assertEquals(130, req.requestCode);
        assertEquals(WRITE_EXTERNAL_STORAGE, req.requestedPermissions[0]);
        assertEquals(u, DataLayer.GetData(10));
        // A denied result still caches the pair: the adid is empty, so the result is a space
        // followed by the uuid.
        assertEquals(" " + u, cache(-1));
    }

    /** Rules: saved adid wins at start and after a failed lookup; granted, 130 caches at once: set prefs win, file fills empty ones; getAdidOrGuid. */
    @Test
    public void adidPrecedence() throws Exception {
        prefs().edit().putString("adid", "AD").putString("uuid", "U").commit();
        write("FB", "FV");
        var gate = new CountDownLatch(1);
        // Blocking the serial AsyncTask executor keeps work queued on it from running during
        // launch; the latch is released in finally, so the executor never stays blocked.
        AsyncTask.SERIAL_EXECUTOR.execute(() -> { try { gate.await(); } catch (InterruptedException e) { } });
        try { launch(); } finally { gate.countDown(); }
        assertEquals("AD", DataLayer.GetData(10));
        assertEquals("AD", DataLayer.GetData(11));
        assertEquals(130, shadowOf(activity).getLastRequestedPermission().requestCode);
        var app = shadowOf(RuntimeEnvironment.getApplication());
        app.grantPermissions(WRITE_EXTERNAL_STORAGE);
        DataLayer.SetData(10, null);
        // With the gate open the lookup fails, the saved AD still wins, and the granted permission
        // lets the pair be cached without a result callback.
        await(() -> !DataLayer.GetData(10).isEmpty());
        assertEquals("AD U", pair());
        write("FB", "FV");
        prefs().edit().putString("adid", "").commit();
        setStatic(Initializer.class, Initializer.getInstance(), "m_adid", "");
        // The preferences hold adid "" and uuid U while the file holds FB and FV: the set uuid
        // wins and the empty adid is filled from the file.
        assertEquals("FB U", cache(0));
        assertEquals("FB", DataLayer.GetData(11));
        prefs().edit().putString("adid", "").commit();
        // As asserted, granted storage gives "" for an empty or missing adid; denied storage falls
        // back to the uuid, and with neither value saved the result is null.
        assertEquals("", activity.getAdidOrGuid());
        prefs().edit().remove("adid").commit();
        assertEquals("", activity.getAdidOrGuid());
        app.denyPermissions(WRITE_EXTERNAL_STORAGE);
        assertEquals("U", activity.getAdidOrGuid());
        prefs().edit().remove("uuid").commit();
        assertNull(activity.getAdidOrGuid());
    }
}
