/*
 * Sends the game's request frames to a started activity and checks the intents, dialogs, answers
 * and logs that follow. start launches, answers the permission request the app makes at start-up
 * through the result Robolectric records for it, and drains started activities so next sees only
 * what each test causes. Helpers read the showing dialog's class, title, WebView URL and return
 * button. Tests depend on order: the shadow package manager and granted permissions change routes
 * only for frames sent after them.
 */
package com.syvitia.bzbee.magiccarddeluxe;

import static android.content.Intent.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.accounts.Account;
import android.accounts.AccountManager;
import android.app.Activity;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ResolveInfo;
import android.os.Process;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import com.syvitia.android.deckheroestr.R;
import com.syvitia.android.im.sdk.LinkSDK;
import com.syvitia.bzbee.magiccarddeluxe.msgs.MsgMgr;
import com.syvitia.bzbee.magiccarddeluxe.utils.RawDataInputStream;

import org.junit.Test;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowPackageManager;
import org.robolectric.shadows.ShadowProcess;

/** The game's requests to the Java layer. */
public class GameRequestsTest extends AppTestBase {
    /**
     * Shadow of the launched activity, set by start.
     */
    ShadowActivity sa;

    void start() throws Exception {
        launch();
        sa = shadowOf(activity);
        // Robolectric records a permission request as an activity started for result, which is
        // answered here with RESULT_OK.
        await(() -> sa.getLastRequestedPermission() != null);
        sa.receiveResult(sa.getNextStartedActivityForResult().intent, Activity.RESULT_OK, null);
        // Drained so that later next calls return only intents caused by the test.
        while (next() != null) { }
    }

    Intent next() {
        // Returns null once no started activity is left.
        return sa.getNextStartedActivity();
    }

    ShadowPackageManager pm() {
        return shadowOf(activity.getPackageManager());
    }

    static Dialog dlg(Class<?> c, String url) {
        Dialog d = ShadowDialog.getLatestDialog();
        assertTrue(c.isInstance(d) && d.isShowing());
        assertEquals(url, shadowOf((WebView) d.findViewById(R.id.webViewSop)).getLastLoadedUrl());
        return d;
    }

    static String title(Dialog d) {
        return ((TextView) d.findViewById(R.id.lblTitle)).getText().toString();
    }

    static int ret(Dialog d) {
        return d.findViewById(R.id.btnReturn).getVisibility();
    }

    /** Web, notice and browser dialogs; the return button; closing on result and resume. */
    @Test
    public void webPages() throws Exception {
        start();
        // Frame 10023 carries a URL, a title and an external flag; the accented title checks that
        // UTF-8 text survives.
        send(10023, "http://w.example/", "Wé", false);
        Dialog w = dlg(DialogWebView.class, "http://w.example/");
        assertEquals("Wé", title(w));
        WebView v = w.findViewById(R.id.webViewSop);
        // After a link to another host no Android JavaScript interface is present; a link on the
        // page's own host adds it.
        shadowOf(v).getWebViewClient().shouldOverrideUrlLoading(v, "http://x.example/");
        assertNull(shadowOf(v).getJavascriptInterface("Android"));
        shadowOf(v).getWebViewClient().shouldOverrideUrlLoading(v, "http://w.example/a");
        assertNotNull(shadowOf(v).getJavascriptInterface("Android"));
        send(10089, "http://n.example/", "N");
        Dialog n = dlg(DialogNoticeView.class, "http://n.example/");
        assertEquals("N", title(n));
        // An activity result, here with code 7, closes both dialogs.
        activity.onActivityResult(7, Activity.RESULT_OK, null);
        assertFalse(w.isShowing() || n.isShowing());
        // With frame 10140 false sent first, the browser opens with its return button gone, and a
        // pause and resume closes it; opened again, the button shows until 10140 false arrives.
        send(10140, false);
        send(10092, "http://b.example/");
        Dialog b = dlg(DialogBrowserView.class, "http://b.example/");
        assertEquals(View.GONE, ret(b));
        controller.pause().resume();
        assertFalse(b.isShowing());
        send(10092, "http://c.example/");
        b = dlg(DialogBrowserView.class, "http://c.example/");
        assertEquals(View.VISIBLE, ret(b));
        send(10140, false);
        assertEquals(View.GONE, ret(b));
    }

    void view(String url, boolean ext) {
        send(10023, url, "", ext);
    }

    /** Show-view routes. */
    @Test
    public void showViewRoutes() throws Exception {
        start();
        // An empty URL starts nothing and shows no dialog.
        view("", true);
        assertNull(next());
        assertNull(ShadowDialog.getLatestDialog());
        // A market URI goes to the Play Store package, com.android.vending.
        view("market://details?id=x", false);
        Intent i = next();
        assertEquals(ACTION_VIEW, i.getAction());
        assertEquals("com.android.vending", i.getPackage());
        assertEquals("market://details?id=x", i.getDataString());
        // With the external flag set, an http URL gets a plain VIEW intent with no package.
        view("http://e.example/", true);
        i = next();
        assertEquals(ACTION_VIEW + "http://e.example/", i.getAction() + i.getDataString());
        assertNull(i.getPackage());
        // A mailto URL opens a SENDTO intent.
        view("mailto:a@m.example", false);
        assertEquals(ACTION_SENDTO, next().getAction());
        view("native://tapjoy", false);
        assertTrue(logged("TJPlacement", "requestContent"));
        view("native://sponsorpay", false);
        // The offer wall starts for result with request code 1004.
        var r = sa.getNextStartedActivityForResult();
        assertEquals(1004, r.requestCode);
        assertEquals("com.sponsorpay.publisher.OFFER_WALL", r.intent.getAction());
        // The first field of frame 10029 is what the tapcash offer call later logs.
        send(10029, "777", "k");
        view("native://tapcash", false);
        assertTrue(logged("TapcashSDK", "showOffers 777"));
        while (next() != null) { }
        view("native://lobi", false);
        assertTrue(next().getDataString().startsWith("https://web.lobi.co/"));
        ComponentName c = new ComponentName("com.kayac.nakamap", "L");
        pm().addActivityIfNotPresent(c);
        IntentFilter f = new IntentFilter(ACTION_MAIN);
        f.addCategory(CATEGORY_LAUNCHER);
        pm().addIntentFilterForActivity(c, f);
        view("native://lobi", false);
        assertTrue(next().getDataString().startsWith("lobi://game_community"));
        String[] urls = {"native://iggcrm_lc_login", "native://iggcrm_lc_purchase", "native://bug"};
        int[] codes = {125, 126, 124};
        // Each CRM URL asks for permissions under its own code, and a denied result opens no
        // scene.
        for (int k = 0; k < 3; k++) {
            view(urls[k], false);
            assertEquals(codes[k], sa.getLastRequestedPermission().requestCode);
            sa.receiveResult(sa.getNextStartedActivityForResult().intent, Activity.RESULT_OK,
                    new Intent().putExtra("android.content.pm.extra.REQUEST_PERMISSIONS_RESULTS", new int[] {-1}));
        }
        assertTrue(ShadowLog.getLogsForTag("IGGSence").isEmpty());
        // With the permissions granted, the same URLs open their scenes at once, logged in the
        // order sent.
        shadowOf(activity.getApplication()).grantPermissions(Manifest.permission.READ_PHONE_STATE,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        for (String u : urls) view(u, false);
        var logs = ShadowLog.getLogsForTag("IGGSence");
        assertTrue(logs.get(0).msg.startsWith("open type=1") && logs.get(0).msg.contains("category=login "));
        assertTrue(logs.get(1).msg.startsWith("open type=1") && logs.get(1).msg.contains("category=purchase "));
        assertTrue(logs.get(2).msg.startsWith("open type=2"));
        // checkActivities(true) makes starting an unresolvable intent throw, so the market URI
        // fails and the code falls back to the web store URL registered here.
        shadowOf(activity.getApplication()).checkActivities(true);
        ResolveInfo ri = new ResolveInfo();
        ri.activityInfo = pm().addActivityIfNotPresent(new ComponentName("b.example", "B"));
        String store = "https://play.google.com/store/apps/details?id=x";
        pm().addResolveInfoForIntent(new Intent(ACTION_VIEW, android.net.Uri.parse(store)), ri);
        // Leftover intents are drained so that next returns the fallback.
        while (next() != null) { }
        view("market://details?id=x", false);
        assertEquals(store, next().getDataString());
    }

    /** Update opens the URL in a new task, then the process ends. */
    @Test
    public void update() throws Exception {
        start();
        // wasKilled confirms that the process kill ran on this pid.
        send(10017, "http://u.example/a.apk");
        Intent i = next();
        assertEquals(ACTION_VIEW + "http://u.example/a.apk", i.getAction() + i.getDataString());
        assertTrue((i.getFlags() & FLAG_ACTIVITY_NEW_TASK) != 0);
        assertTrue(ShadowProcess.wasKilled(Process.myPid()));
    }

    /** Restart starts the launch intent with CLEAR_TOP; exit finishes. */
    @Test
    public void exitAndRestart() throws Exception {
        start();
        // Frame 10086 restarts without finishing the activity; 10085 finishes it.
        send(10086);
        Intent i = next();
        assertEquals(MagicCardDeluxe.class.getName(), i.getComponent().getClassName());
        assertTrue((i.getFlags() & FLAG_ACTIVITY_CLEAR_TOP) != 0);
        assertFalse(activity.isFinishing());
        send(10085);
        assertTrue(activity.isFinishing());
    }

    /** Email through a mail app. */
    @Test
    public void emailApp() throws Exception {
        start();
        // With no mail app, the request is answered at once with 10039 instead of an intent.
        send(10038, "mailto:a@m.example", "S", "C");
        answer(10039);
        ResolveInfo ri = new ResolveInfo();
        ri.activityInfo = pm().addActivityIfNotPresent(new ComponentName("m.example", "M"));
        // Registering a handler for message/rfc822 SEND makes a mail app available.
        pm().addResolveInfoForIntent(new Intent(ACTION_SEND).setType("message/rfc822"), ri);
        // An empty URL starts nothing, even with a mail app present.
        send(10038, "", "S", "C");
        assertNull(next());
        send(10038, "mailto:a@m.example", "S", "C");
        Intent i = next();
        assertEquals(ACTION_VIEW + "mailto:a@m.example", i.getAction() + i.getDataString());
        assertEquals("SC", i.getStringExtra(EXTRA_SUBJECT) + i.getStringExtra(EXTRA_TEXT));
        // The mail-app route queues no answer.
        assertNull(MsgMgr.getInstance().pollMessage());
    }

    static RawDataInputStream awaitAnswer() throws Exception {
        // The array holds the polled frame, since the lambda cannot assign a local variable.
        byte[][] f = {null};
        // The reply comes from another thread, so the poll runs inside await.
        await(() -> (f[0] = MsgMgr.getInstance().pollMessage()) != null);
        RawDataInputStream in = new RawDataInputStream(f[0]);
        assertEquals(10025, in.readInt32());
        return in;
    }

    /** Email through the mail service. */
    @Test
    public void emailService() throws Exception {
        start();
        String url = serve(200, "sent ü");
        // Frame 10024 carries a URL, a recipient, a subject and the content.
        send(10024, url, "to@m.example", "Sü", "C&1");
        RawDataInputStream in = awaitAnswer();
        // Result 0 is followed by the server's reply text.
        assertEquals(0, in.readInt32());
        assertEquals("sent ü", in.readString());
        // The body is form-encoded in order: @ becomes %40, ü becomes %C3%BC, and & becomes %26.
        assertEquals("to=to%40m.example&subject=S%C3%BC&content=C%261", received.get(0));
        server.stop(0);
        // A 500 reply gives result 1.
        send(10024, serve(500, "x"), "to@m.example", "S", "C");
        assertEquals(1, awaitAnswer().readInt32());
        // An empty recipient is answered without waiting: result 1 with a fixed text.
        send(10024, url, "", "S", "C");
        in = answer(10025);
        assertEquals(1, in.readInt32());
        assertEquals("Unkonw", in.readString());
    }

    /** Account access through the picker. */
    @Test
    public void accountPicker() throws Exception {
        start();
        // Frame 10200 with 120 starts the account chooser and asks for GET_ACCOUNTS, both under
        // code 129.
        send(10200, (short) 120, 0L, "", 0L);
        ShadowActivity.IntentForResult r;
        // Earlier started-for-result intents are skipped until the chooser's intent appears.
        while (!(r = sa.getNextStartedActivityForResult()).intent.getAction().endsWith("CHOOSE_ACCOUNT")) { }
        assertEquals(129, r.requestCode);
        assertEquals("com.google.android.gms.common.account.CHOOSE_ACCOUNT", r.intent.getAction());
        var p = sa.getLastRequestedPermission();
        assertEquals(129, p.requestCode);
        assertArrayEquals(new String[] {Manifest.permission.GET_ACCOUNTS}, p.requestedPermissions);
        // No answer is queued before the chooser returns.
        assertNull(MsgMgr.getInstance().pollMessage());
        shadowOf(AccountManager.get(activity)).addAccount(new Account("a@g.example", "com.google"));
        // The OK result stores the account names in the accounts slot and queues 10201 with 0 and
        // 120.
        sa.receiveResult(r.intent, Activity.RESULT_OK, null);
        assertEquals("a@g.example", DataLayer.GetData(DataLayer.ACCOUNTS_KEY));
        DataLayer.SetData(DataLayer.ACCOUNTS_KEY, "");
        RawDataInputStream in = answer(10201);
        assertEquals(0, in.readInt32());
        assertEquals(120, in.readUInt16());
    }

    /** Package check. */
    @Test
    public void packageCheck() throws Exception {
        start();
        // Answers come back in request order, each echoing the package name before the installed
        // flag.
        send(10151, activity.getPackageName());
        send(10151, "no.such.pkg");
        RawDataInputStream in = answer(10152);
        assertEquals(activity.getPackageName(), in.readString());
        assertTrue(in.readBool());
        in = answer(10152);
        assertEquals("no.such.pkg", in.readString());
        assertFalse(in.readBool());
    }

    /** Live support. */
    @Test
    public void liveSupport() throws Exception {
        start();
        send(10141, "");
        // An empty payload gets no answer.
        assertNull(MsgMgr.getInstance().pollMessage());
        send(10141, "{\"q\":1}");
        assertTrue(logged("LinkSDK", "{\"q\":1}"));
        // The payload is passed through as logged, and in this environment the answer carries
        // LinkSDK.ERROR_NETWORK.
        assertEquals(LinkSDK.ERROR_NETWORK, answer(10142).readInt32());
    }

    /** Tapjoy action. */
    @Test
    public void tapjoyAction() throws Exception {
        start();
        send(10120, "act9");
        // The action id reaches the Tapjoy completion call.
        assertTrue(logged("Tapjoy", "actionComplete act9"));
    }
}
