/*
 * Tests PushService, the GCM and IGGGCMService handlers and NetTool under Robolectric. run builds
 * PushService with an Intent and delivers one start command, and alarms lists what it scheduled.
 * fired gives the Intent an alarm would deliver, so run(fired(a)) plays that alarm going off.
 * Notifications are read back through the shadow NotificationManager. Network calls go to a local
 * server set up by serve, whose requests are checked through received.
 */
package com.syvitia.bzbee.magiccarddeluxe;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.provider.Settings;

import com.amazon.device.messaging.ADM;
import com.syvitia.android.deckheroestr.R;
import com.syvitia.bzbee.magiccarddeluxe.utils.NetTool;
import com.syvitia.bzbee.magiccarddeluxe.utils.PreferencesMgr;

import java.io.File;
import java.io.IOException;
import java.net.URLEncoder;
import java.nio.file.Files;
import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager.ScheduledAlarm;
import org.robolectric.shadows.ShadowNotificationManager;

/** Local notifications, crash dumps, push messages and push registration. */
public class PushTest extends AppTestBase {
    final Application app = RuntimeEnvironment.getApplication();
    final NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
    final ShadowNotificationManager nm = shadowOf(manager);
    static final long H = 3600000;

    static void run(Intent i) {
        Robolectric.buildService(PushService.class, i).create().startCommand(0, 1);
    }

    List<ScheduledAlarm> alarms() {
        return shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE)).getScheduledAlarms();
    }

    static Intent fired(ScheduledAlarm a) {
        return shadowOf(a.operation).getSavedIntent();
    }

    String text(int id, String key) {
        return nm.getNotification(id).extras.getCharSequence(key).toString();
    }

    /** 10090 schedules energy full; the alarm posts the game's text; after 10091 turns energy off it is silent. */
    @Test
    public void localNotifications() {
        launch();
        // Drains the services started during launch, so the next one taken is the one 10090
        // starts.
        while (shadowOf(activity).getNextStartedService() != null) { }
        long now = System.currentTimeMillis();
        // Values follow MsgLocPushService's fields: energy 10 of 50, +5 every 60 s, no refresh or
        // guild times, and the tower already full at 20 of 20, so energy is the only alarm.
        send(10090, 10, 50, 60, 5, "Energy full", "Shop", 0, 0, 20, 20, 60, 1, "Tower", "Guild", 0);
        run(shadowOf(activity).getNextStartedService());
        assertEquals(1, alarms().size());
        ScheduledAlarm a = alarms().get(0);
        // 40 missing energy at 5 per step is 8 steps of 60 s, so full in 8 minutes; 3 s of slack
        // covers the clock moving.
        assertEquals(now + 8 * 60000, a.getTriggerAtMs(), 3000);
        run(fired(a));
        assertEquals("Energy full", text(101, Notification.EXTRA_TEXT));
        manager.cancelAll();
        send(10091, false, true, true, true);
        run(shadowOf(activity).getNextStartedService());
        run(fired(a));
        assertEquals(0, nm.size());
    }

    /** Rules: full energy has no time; a refresh past today is tomorrow; the zone shifts it; shop and guild alarms repeat. */
    @Test
    public void notificationTimes() {
        // Energy already at its maximum (50 and 50) gives -1, meaning no time.
        assertEquals(-1, PushService.fullTime(0, 50, 50, 5, 60));
        // Noon UTC on day 20000 since the epoch.
        long noon = 20000 * 24 * H + 12 * H;
        // 3600 s is 01:00, already past at noon, so the next is tomorrow 01:00, 13 hours on.
        assertEquals(noon + 13 * H, PushService.nextDaily(new int[] {3600}, 0, noon));
        // With 46800 s, 13:00 today, also listed, the earliest upcoming time wins: one hour on.
        assertEquals(noon + H, PushService.nextDaily(new int[] {3600, 46800}, 0, noon));
        // A zone of 540 minutes puts 01:00 local at 16:00 UTC, 4 hours after noon.
        assertEquals(noon + 4 * H, PushService.nextDaily(new int[] {3600}, 540, noon));
        PushServiceTask t = new PushServiceTask();
        // Max energy 1 restored one per second, a 01:00 refresh and a 02:00 guild battle give
        // three alarms.
        t.mLastSynDate = System.currentTimeMillis();
        t.mMaxEnergy = t.mRecoverEnergyEachTime = t.mRecoverTimeInSecond = 1;
        t.mRefreshTime = new int[] {3600};
        t.mGuildBattleStartTime = new int[] {7200};
        run(new Intent(app, PushService.class).putExtra("PUSH_SERVICE_TASK", t.toJsonString()));
        assertEquals(3, alarms().size());
        // Each alarm is cancelled and then fired, so the alarms left afterwards are ones the
        // firing scheduled anew.
        for (ScheduledAlarm a : alarms()) {
            ((AlarmManager) app.getSystemService(Context.ALARM_SERVICE)).cancel(a.operation);
            run(fired(a));
        }
        // Two remain, the repeating shop and guild alarms; their alarm kinds add to 6.
        assertEquals(2, alarms().size());
        assertEquals(6, fired(alarms().get(0)).getIntExtra("PUSH_SERVICE_ALARM", 0) + fired(alarms().get(1)).getIntExtra("PUSH_SERVICE_ALARM", 0));
    }

    /** A .dmp is posted and removed once the server takes it; other files stay. */
    @Test
    public void crashDumps() throws Exception {
        File d = Files.createTempDirectory("dmp").toFile(), a = new File(d, "a.dmp"), b = new File(d, "b.txt");
        Files.writeString(a.toPath(), "crash");
        Files.writeString(b.toPath(), "x");
        Intent i = new Intent(app, PushService.class).putExtra("DUMP_FILE_DIR", d.getPath());
        run(i.putExtra("DUMP_FILE_URL", serve(500, "no")));
        await(() -> logged("PushService", "answered 500"));
        assertTrue(a.exists());
        // The first server is stopped before a new one answers 200 to the retry.
        server.stop(0);
        run(i.putExtra("DUMP_FILE_URL", serve(200, "ok")));
        await(() -> !a.exists());
        assertFalse(a.exists());
        assertTrue(b.exists());
        // One upload per attempt, the second carrying the dump's text.
        assertEquals(2, received.size());
        assertTrue(received.get(1).contains("crash"));
    }

    void gcm(String msg, String type) {
        // An ordered broadcast shaped like a GCM receive; idle lets the receivers run before the
        // checks.
        app.sendOrderedBroadcast(new Intent("com.google.android.c2dm.intent.RECEIVE").putExtra("msg", msg).putExtra("message_type", type), null);
        idle();
    }

    void igg(String id) throws Exception {
        Robolectric.buildService(IGGGCMService.class, new Intent(app, IGGGCMService.class).putExtra("msg", "m")
                .putExtra("messageId", id).putExtra("messageState", "s")).create().startCommand(0, 1);
    }

    /** A GCM message posts the app's notification and starts PushService, unless an error or notifying is off; IGGGCMService posts under the id's number, each opening with its own id. */
    @Test
    public void pushReceived() throws Exception {
        gcm("hi", null);
        // A null message_type is a plain message, posted under id 1 with the app name as title.
        assertEquals("hi", text(1, Notification.EXTRA_TEXT));
        assertEquals(app.getString(R.string.app_name), text(1, Notification.EXTRA_TITLE));
        assertEquals(PushService.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());
        manager.cancelAll();
        gcm("a", "send_error");
        gcm("b", "deleted_messages");
        HandlerGcm.getInstance().enableNotify(false);
        gcm("c", null);
        HandlerGcm.getInstance().enableNotify(true);
        assertEquals(0, nm.size());
        igg("x:42");
        await(() -> nm.getNotification(42) != null);
        assertEquals("m", text(42, Notification.EXTRA_TEXT));
        igg("y:43");
        await(() -> nm.getNotification(43) != null);
        // After message 43, notification 42's intent still carries x:42, so a later message does
        // not overwrite an earlier one's extras.
        assertEquals("x:42", shadowOf(nm.getNotification(42).contentIntent).getSavedIntent().getStringExtra("messageId"));
    }

    /** Login on platform 2 gets the GCM id and tries the push server; offline the id is not saved. */
    @Test
    public void gcmRegistration() throws Exception {
        launch();
        Settings.System.putString(activity.getContentResolver(), "android_id", "aid7");
        send(10029, "42", "pk");
        LoginTest.bg();
        assertTrue(logged("GoogleCloudMessaging", "register YOUR_GCM_SENDER_ID:" + activity.getPackageName()));
        assertEquals("aid7", DataLayer.GetData(DataLayer.ANDROID_ID_KEY));
        // No push server answers here, so the id is not saved.
        assertNull(PreferencesMgr.getInstance().getString("registration_id", null));
    }

    static String reg(String url) throws IOException {
        // The URL is encoded with a query already in it, and NetTool decodes it before posting the
        // thirteen form values.
        return NetTool.registerGcmFromPost(URLEncoder.encode(url + "r?a=1", "UTF-8"), "i", "g", "3", "r", "+8.0", "US", "en", "a", "d", "", "s", "m");
    }

    /** Rules: NetTool posts the form to the decoded URL and returns the reply; a failing answer throws, getHtml gives null. */
    @Test
    public void netTool() throws Exception {
        String ok = serve(200, "ok");
        assertEquals("ok", reg(ok));
        // Dropping the field names leaves the values in order; + arrives as %2B and the empty
        // value as nothing between two &.
        assertEquals("i&g&3&r&%2B8.0&US&en&a&d&&s&m", received.get(0).replaceAll("[a-z_]+=", ""));
        assertEquals("ok", NetTool.getHtml(ok, "UTF-8"));
        server.stop(0);
        String bad = serve(500, "no");
        assertThrows(IOException.class, () -> reg(bad));
        assertNull(NetTool.getHtml(bad, "UTF-8"));
    }

    /** On platform 5 the ADM id is registered, then posted; offline it is not saved; once saved it is not posted again. */
    @Test
    public void admRegistration() throws Exception {
        // The stub's registration id lives in a static field for the whole process, so it is
        // cleared first or an earlier test's id would carry over.
        setStatic(ADM.class, null, "s_regId", null);
        DataLayer.SetData(3, "5");
        launch();
        Settings.System.putString(activity.getContentResolver(), "android_id", "aid7");
        String id = "amzn1.adm-registration." + activity.getPackageName();
        send(10029, "42", "pk");
        assertTrue(logged("ADM", "startRegister " + id));
        // The second login finds the id registered and posts it; no server answers, so it is not
        // saved.
        send(10029, "42", "pk");
        LoginTest.bg();
        assertNull(PreferencesMgr.getInstance().getString("amd_register_id", null));
        // Once saved, a third login must not post it again: one Device registered line over all
        // logins.
        PreferencesMgr.getInstance().setString("amd_register_id", id);
        send(10029, "42", "pk");
        LoginTest.bg();
        assertTrue(logged("HanderAdm", "License agreement!"));
        assertEquals(1, LoginTest.n("HanderAdm", "Device registered, registration id=" + id));
    }
}
