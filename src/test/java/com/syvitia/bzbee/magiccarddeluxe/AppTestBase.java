/*
 * Shared Robolectric harness for the app's tests. Before each test, resetProcess clears the static
 * state that a real process restart would lose. launch builds and resumes the activity and runs
 * the main looper. send encodes a frame with RawDataOutputStream and hands it to MsgMgr, answer
 * polls MsgMgr's reply queue and checks the id, and await polls for work done on other threads.
 * serve starts a local HTTP server whose request bodies land in received, and stopServer tears it
 * down and clears the shadow log after each test.
 */
package com.syvitia.bzbee.magiccarddeluxe;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import com.syvitia.bzbee.magiccarddeluxe.msgs.MsgMgr;
import com.syvitia.bzbee.magiccarddeluxe.utils.RawDataInputStream;
import com.syvitia.bzbee.magiccarddeluxe.utils.RawDataOutputStream;

import com.sun.net.httpserver.HttpServer;

import java.lang.reflect.Field;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.CopyOnWriteArrayList;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;

/** Launches the app as Android does and talks to it as the native game does, through MsgMgr frames. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {
    protected ActivityController<MagicCardDeluxe> controller;
    protected MagicCardDeluxe activity;
    protected HttpServer server;
    /** Bodies of the requests the local server received. */
    protected final List<String> received = new CopyOnWriteArrayList<>();

    @Before
    public void resetProcess() throws Exception {
        // No Play services here: the ad-id lookup fails at once instead of blocking Facebook's threads.
        shadowOf(RuntimeEnvironment.getApplication())
                .declareActionUnbindable("com.google.android.gms.ads.identifier.service.START");
        // The app's statics live as long as the process; each test starts a fresh one.
        setStatic(Initializer.class, Initializer.getInstance(), "m_initialized", false);
        // Statics are reset on the singleton instance, or with a null target where the field is
        // static on the class itself.
        setStatic(Initializer.class, Initializer.getInstance(), "m_adid", "");
        setStatic(HandlerMisc.class, null, "m_signed_key", null);
        setStatic(HandlerMisc.class, null, "m_has_enter_lobby", false);
        setStatic(HandlerGGPBilling.class, HandlerGGPBilling.getInstance(), "m_IggPaymentCache", null);
        setStatic(HandlerGGPBilling.class, HandlerGGPBilling.getInstance(), "m_IggPayment", null);
        MagicCardDeluxe.sessionCount = 0;
        MagicCardDeluxe.InstallConversionData = "";
        // Slot 7 starts as en_us for the default tests; AppStartTest switches it per edition.
        DataLayer.SetData(3, "2");
        DataLayer.SetData(7, "en_us");
        // Frames left by an earlier test are drained, so answer sees only this test's replies.
        while (MsgMgr.getInstance().pollMessage() != null) { }
    }

    @After
    public void stopServer() {
        if (server != null) server.stop(0);
        ShadowLog.clear();
    }

    /** A local HTTP server answering every request with this status and reply; returns its URL. */
    protected String serve(int status, String reply) throws Exception {
        // Port 0 lets the system pick a free port, which is read back for the returned URL.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", ex -> {
            // The body is read in full before replying, so a test can compare it with what was
            // posted.
            received.add(new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8));
            byte[] body = reply.getBytes(StandardCharsets.UTF_8);
            ex.sendResponseHeaders(status, body.length);
            ex.getResponseBody().write(body);
            ex.close();
        });
        server.start();
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/";
    }

    /** Waits (at most 10 s) for work on other threads, running the UI thread's messages meanwhile. */
    protected static void await(Callable<Boolean> done) throws Exception {
        // 1000 rounds of 10 ms give the 10-second cap; a timeout does not fail here, so the
        // caller's next assertion reports it.
        for (int i = 0; i < 1000 && !done.call(); i++) {
            idle();
            Thread.sleep(10);
        }
        // A last idle runs the UI-thread work posted when the condition turned true.
        idle();
    }

    static void setStatic(Class<?> cls, Object target, String name, Object value) throws Exception {
        Field f = cls.getDeclaredField(name);
        f.setAccessible(true);
        f.set(target, value);
    }

    protected MagicCardDeluxe launch() {
        return launch(new Intent(RuntimeEnvironment.getApplication(), MagicCardDeluxe.class));
    }

    protected MagicCardDeluxe launch(Intent intent) {
        // setup drives create, start and resume, and makes the activity visible.
        controller = Robolectric.buildActivity(MagicCardDeluxe.class, intent).setup();
        activity = controller.get();
        idle();
        return activity;
    }

    protected static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Builds a frame: String str, Integer i32, Long i64, Float f32, Boolean bool, Short u16. */
    protected static byte[] frame(int id, Object... fields) {
        // For example frame(10151, "x.y") gives A7 27 00 00, then 03 00, then the three bytes of
        // x.y; a type not listed falls to the Short cast and throws ClassCastException.
        RawDataOutputStream out = new RawDataOutputStream();
        out.writeInt32(id);
        for (Object f : fields) {
            if (f instanceof String) out.writeString((String) f);
            else if (f instanceof Integer) out.writeInt32((Integer) f);
            else if (f instanceof Long) out.writeInt64((Long) f);
            else if (f instanceof Float) out.writeFloat((Float) f);
            else if (f instanceof Boolean) out.writeBool((Boolean) f);
            else out.writeUInt16((Short) f);
        }
        return out.toByteArray();
    }

    /** The game sends a message; the UI thread handles it. */
    protected static void send(int id, Object... fields) {
        MsgMgr.getInstance().onMessage(frame(id, fields));
        // Idling the main looper runs the UI-thread handling before send returns.
        idle();
    }

    /** The game polls the next answer, which must carry this id; the stream is left at its fields. */
    protected static RawDataInputStream answer(int id) {
        // null means no answer is queued, which fails the assertion.
        byte[] f = MsgMgr.getInstance().pollMessage();
        assertNotNull("an answer " + id, f);
        RawDataInputStream in = new RawDataInputStream(f);
        assertEquals(id, in.readInt32());
        return in;
    }

    protected static boolean logged(String tag, String part) {
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(tag)) {
            // Entries with a null message are skipped; an empty part matches any other message
            // from the tag.
            if (item.msg != null && item.msg.contains(part)) return true;
        }
        return false;
    }
}
