/*
 * Drives the app through Robolectric. Each test picks an edition with start and feeds game
 * messages with send and act. It then checks what the SDKs were asked to do by matching their
 * debug lines in ShadowLog and by reading preferences. Tracking runs partly on background tasks,
 * so checks use await and bg. Billing replies come back as message 10016 and are read by billing.
 */
package com.syvitia.bzbee.magiccarddeluxe;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.os.AsyncTask;
import android.webkit.WebView;

import com.appsflyer.AppsFlyerLib;
import com.facebook.FacebookSdk;
import com.facebook.LoggingBehavior;
import com.syvitia.android.deckheroestr.R;
import com.syvitia.bzbee.magiccarddeluxe.utils.PreferencesMgr;
import com.syvitia.bzbee.magiccarddeluxe.utils.RawDataInputStream;
import com.syvitia.sdk.payment.google.IGGPayment;

import java.util.concurrent.atomic.AtomicBoolean;

import org.junit.After;
import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;

/** Login, game actions and purchases. */
public class LoginTest extends AppTestBase {
    /**
     * Log tags of the SDKs' debug lines; n, af and logged match a message by substring under one
     * of them.
     */
    static final String AF = "AppsFlyer_4.8.13", FB = "FacebookSDK.AppEvents", MAT = "MobileAppTracker";

    /**
     * start turns Facebook debug on through a static flag, which would otherwise stay on in the
     * next test.
     */
    @After
    public void fbOff() {
        FacebookSdk.setIsDebugEnabled(false);
    }

    static long n(String tag, String part) {
        return ShadowLog.getLogsForTag(tag).stream().filter(l -> l.msg.contains(part)).count();
    }

    /**
     * Substring match: af("EXPLORERS") is true for any event name starting with EXPLORERS, which
     * the negative checks rely on.
     */
    static boolean af(String event) {
        return logged(AF, "Event: " + event);
    }

    static boolean pref(String key) {
        return PreferencesMgr.getInstance().getBoolean(key, false);
    }

    /** Waits for the AsyncTasks queued so far. */
    static void bg() throws Exception {
        AtomicBoolean done = new AtomicBoolean();
        // AsyncTask's default executor is serial, so this marker runs only after every task queued
        // before it; awaiting it waits for them.
        AsyncTask.execute(() -> done.set(true));
        await(done::get);
    }

    /**
     * The four arguments go out in this order as short, long, string, long, the same shapes
     * MsgLocAction reads.
     */
    static void act(int action, long d1, String d2, long d3) {
        send(10200, (short) action, d1, d2, d3);
    }

    /** Launches in this edition with the SDKs' event logs on. */
    void start(String edition) {
        // The edition is stored before launch so start-up already sees it.
        DataLayer.SetData(7, edition);
        launch();
        AppsFlyerLib.getInstance().setDebugLog(true);
        FacebookSdk.setIsDebugEnabled(true);
        FacebookSdk.addLoggingBehavior(LoggingBehavior.APP_EVENTS);
    }

    /** Login keeps the ids, starts the SDKs, push, CRM and payment; sign-up tracked once. */
    @Test
    public void login() throws Exception {
        start("jp");
        // Waits for the launch's background work and drops its log lines, so the checks below see
        // only what login produces.
        bg();
        ShadowLog.clear();
        send(10029, "42", "pk");
        HandlerMisc m = HandlerMisc.getInstance();
        assertEquals("42 pk", m.getCurrentIggId() + " " + m.getPaymentKey());
        // Each entry is tag:part, split at the first colon; trailing spaces keep charId=42 from
        // matching longer ids.
        for (String s : new String[] {"IGGSDK:setGameDelegate", "IGGSDK:setDevicePermissionsDelegate",
                "IGGSDK:initialize charId=42 ", "IGGSDK:serverId=" + Config.getServerId(), "GoogleCloudMessaging:register ",
                "IGGCRM:init", "IGGPayment:IGGPayment " + HandlerMisc.getGameId() + " 42", "SponsorPay: 42 ", "Tapjoy:setUserID 42"})
            assertTrue(s, logged(s.split(":")[0], s.substring(s.indexOf(':') + 1)));
        assertTrue(pref("af_signup_event"));
        await(() -> af("SIGN_UP"));
        // A second login with the same id; the counts below show it tracks no second SIGN_UP.
        send(10029, "42", "pk");
        act(2, 0, "", 0);
        await(() -> af("DAY2_RETENTION"));
        bg();
        assertEquals(1, n(AF, "Event: SIGN_UP"));
        assertEquals(2, n("NetTool", "getHtml failed"));
        assertFalse(pref("af_signup_event_to_dot"));
        assertEquals(1, n(MAT, "measureEvent registration"));
    }

    /** Identity, levels, credits, gates, once-per-install events, signed key and lobby. */
    @Test
    public void actions() throws Exception {
        start("en_us");
        HandlerMisc m = HandlerMisc.getInstance();
        act(100, 9, "Bob", 33);
        assertEquals("9 Bob 33", m.getCurrentIggId() + " " + m.getName() + " " + m.getLevel());
        // Action 0 sets the level from d1 and the later call wins, so the level is 6, and only
        // level 5 produces a REACH_CHARACTERLV event here.
        act(0, 5, "", 0);
        act(0, 6, "", 0);
        assertEquals("6", m.getLevel());
        act(3, 70, "", 0);
        assertTrue(logged(FB, "\"fb_level\":\"6\"") && logged(FB, "\"fb_mobile_spent_credits\""));
        // Gate action: d1 2 with d3 6 logs EXPLORERS_GATE_2_6_, while d3 8 logs nothing.
        act(101, 2, "", 6);
        act(101, 2, "", 8);
        // Each of 102 and 117 is sent twice yet tracked once, its preference marking it as done.
        for (int i = 0; i < 2; i++) {
            act(102, 0, "", 0);
            act(117, 0, "", 0);
        }
        await(() -> af("REACH_CHARACTERLV5") && af("EXPLORERS_GATE_2_6_") && af("DRAW_CREATURE") && af("JOIN_GUILD"));
        assertFalse(af("REACH_CHARACTERLV6") || af("EXPLORERS_GATE_2_8"));
        assertEquals(2, n(AF, "Event: DRAW_CREATURE") + n(AF, "Event: JOIN_GUILD"));
        assertTrue(pref("DRAW_CREATURE") && pref("JOIN_GUILD"));
        act(118, 0, "k1", 0);
        assertEquals("k1", HandlerMisc.getSignedKey());
        assertFalse(HandlerMisc.hasEnterLobby());
        // Set before action 4, whose d2, not the signed key k1, goes into the rewards URL.
        activity.m_deep_link = activity.getPackageName() + "://rewards";
        act(4, 0, "k2", 0);
        assertTrue(HandlerMisc.hasEnterLobby());
        WebView w = ShadowDialog.getLatestDialog().findViewById(R.id.webViewSop);
        assertEquals(String.format(Config.getDeepLinkRewards(), HandlerMisc.getGameId(), "k2"), shadowOf(w).getLastLoadedUrl());
    }

    /** Rules: another edition sends AppsFlyer only actions below 101, still sets the 102-113 flags; jp gets MAT events. */
    @Test
    public void otherEdition() throws Exception {
        start("jp");
        // Names in the order of actions 102 to 113, so once[i] belongs to action 102 + i.
        String[] once = {"DRAW_CREATURE", "ENHANCE_CREATURE", "EXCHANGE_FOR_CREATURE", "UNSEAL_CREATURE", "CLEAR_MAZE",
                "PURCHASE_IN_BAZAAR", "CRAFT_EQUIPMENT", "BATTLE_IN_ARENA", "DRAW_HERO", "BATTLE_IN_TRIALS", "BATTLE_IN_RAIDS",
                "BATTLE_IN_GAUNTLET"};
        for (int i = 0; i < 12; i++) act(102 + i, 0, "", 0);
        act(101, 2, "", 6);
        act(1, 0, "", 0);
        // For jp, actions 5 to 8 and 117 reach MAT with d2 as item name and d3 as attribute1;
        // level reads 0 because action 0 comes after them.
        act(5, 7, "a", 3);
        act(6, 7, "b", 3);
        act(7, 7, "c", 3);
        act(8, 7, "d", 3);
        act(117, 7, "e", 3);
        act(0, 5, "", 0);
        await(() -> af("REACH_CHARACTERLV5"));
        for (String s : once) assertTrue(s, pref(s) && !af(s));
        assertFalse(af("EXPLORERS") || af("JOIN_GUILD"));
        for (String s : new String[] {"level_achieved level=5", "tutorial_complete", "guildmake level=0 items=[{a attribute1=3 attribute2=null",
                "guildin level=0 items=[{b attribute1=3 attribute2=null", "guildout level=0 items=[{c attribute1=3 attribute2=2",
                "guildout level=0 items=[{d attribute1=3 attribute2=1", "guildout level=0 items=[{e attribute1=3 attribute2=2"})
            assertTrue(s, logged(MAT, "measureEvent " + s));
    }

    /** 10015 before login, unpaid and paid (Facebook and MAT purchase for jp). */
    @Test
    public void purchase() {
        start("jp");
        // Before login there is no payment object, so the reply is code 1 with that reason.
        send(10015, "gem", "Gem", 2.5f);
        billing(1, "1(iggpayment is null)");
        send(10029, "42", "pk");
        send(10015, "gem", "Gem", 2.5f);
        assertTrue(logged("IGGPayment", "pay gem"));
        billing(6, "2 PURCHASE_FAILED");
        // Makes the next pay succeed, giving code 0 and the Facebook and MAT purchase events at
        // 2.5 USD.
        IGGPayment.setNextPayPaidForTest(true);
        send(10015, "gem", "Gem", 2.5f);
        billing(0, "0");
        assertTrue(logged(FB, "\"fb_mobile_purchase\"") && logged(FB, "\"fb_content_id\":\"gem\""));
        assertTrue(logged(MAT, "purchase level=0 items=[{Gem attribute1=null attribute2=null quantity=1 unitPrice=2.5 revenue=2.5}] revenue=2.5 currency=USD"));
    }

    /**
     * Reads the 10016 reply as an int code and a string, joined so one failure message shows both.
     */
    static void billing(int code, String message) {
        RawDataInputStream in = answer(10016);
        assertEquals(code + " " + message, in.readInt32() + " " + in.readString());
    }
}
