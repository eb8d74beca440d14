/*
 * Calls the activity's static native-facing methods and callbacks directly: clipboard, network
 * type and package checks, deep links held until the lobby, AppsFlyer install conversion data, and
 * permission results. Effects are read from DataLayer slots, the last dialog's WebView, the answer
 * queue and the shadow log.
 */
package com.syvitia.bzbee.magiccarddeluxe;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.accounts.*;
import android.content.*;
import android.net.*;
import android.os.Handler;
import android.webkit.WebView;

import com.syvitia.android.deckheroestr.R;

import java.util.Map;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.*;

public class GameCallsTest extends AppTestBase {
    /** Clipboard read from the game's thread, network type, package check. */
    @Test
    public void nativeCalls() throws Exception {
        launch();
        activity.getSystemService(ClipboardManager.class).setPrimaryClip(ClipData.newPlainText("", "clip7"));
        var r = new String[1];
        // The read runs off the UI thread, and await keeps the main looper running until that
        // thread ends, so any UI-thread work the read waits on can finish.
        var t = new Thread(() -> r[0] = MagicCardDeluxe.getClipboardString());
        t.start();
        await(() -> !t.isAlive());
        assertEquals("clip7", r[0]);
        activity.getSystemService(ClipboardManager.class).setPrimaryClip(ClipData.newRawUri("", Uri.parse("content://c.example/1")));
        // With a URI clip in place, this call only has to return without throwing.
        MagicCardDeluxe.setClipboardString();
        shadowOf(activity.getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(
                ShadowNetworkInfo.newInstance(null, 1, 0, true, NetworkInfo.State.CONNECTED));
        assertEquals(1, MagicCardDeluxe.getNetworkType());
        assertTrue(MagicCardDeluxe.isPackageInstalled(activity.getPackageName()));
        assertFalse(MagicCardDeluxe.isPackageInstalled("no.such"));
    }

    String loaded() {
        var d = ShadowDialog.getLatestDialog();
        assertTrue(d.isShowing());
        // The dialog must be showing; the URL comes from its webViewSop WebView.
        return shadowOf((WebView) d.findViewById(R.id.webViewSop)).getLastLoadedUrl();
    }

    /** A launch rewards link is kept and opens on entering the lobby; a deferred one in the lobby opens at once. */
    @Test
    public void deepLinks() throws Exception {
        var app = RuntimeEnvironment.getApplication();
        String link = app.getPackageName() + "://rewards";
        launch(new Intent(app, MagicCardDeluxe.class).setData(Uri.parse(link)));
        assertEquals(link, activity.m_deep_link);
        // No dialog yet: the link waits in m_deep_link until the lobby frame.
        assertNull(ShadowDialog.getLatestDialog());
        // After this frame the rewards page opens, with slot 0 and the signed key filled into the
        // Config format.
        send(10200, (short) 4, 0L, "signedkey", 0L);
        String url = String.format(Config.getDeepLinkRewards(), DataLayer.GetData(0), "signedkey");
        assertEquals(url, loaded());
        activity.closeWeb();
        var f = MagicCardDeluxe.class.getDeclaredField("m_handler");
        f.setAccessible(true);
        Handler h = (Handler) f.get(null);
        // A message with what 1 on the private static handler delivers a link; since the lobby is
        // already entered, it replaces m_deep_link and opens the page at once.
        h.sendMessage(h.obtainMessage(1, link + "?d"));
        idle();
        assertEquals(link + "?d", activity.m_deep_link);
        assertEquals(url, loaded());
    }

    /** Conversion data fills InstallConversionData once, missing keys as "null". */
    @Test
    public void installConversionOnce() {
        launch();
        var l = activity.getAppsFlyerListener();
        l.onInstallConversionDataLoaded(Map.of("af_status", "Non-organic", "media_source", "fb", "install_time", "t1", "click_time", "t0"));
        // A second callback must leave the first result in place; the absent first-launch value
        // prints as null.
        l.onInstallConversionDataLoaded(Map.of("af_status", "Organic"));
        assertEquals("Install Type: Non-organic\nMedia Source: fb\nInstall Time(GMT): t1\nClick Time(GMT): t0\nIs First Launch: null\n",
                MagicCardDeluxe.InstallConversionData);
    }

    void res(int code, int grant, String scene) {
        activity.onRequestPermissionsResult(code, new String[0], new int[] {grant});
        var l = ShadowLog.getLogsForTag("IGGSence");
        // A null scene expects no IGGSence log at all; otherwise the last one must match open
        // type=<scene> followed by anything.
        assertTrue(scene == null ? l.isEmpty() : l.get(l.size() - 1).msg.matches("open type=" + scene + " .*"));
    }

    void acc(int result) {
        var a = answer(10201);
        assertEquals(result, a.readInt32());
        // The answer echoes 120 after the result.
        assertEquals(120, a.readUInt16());
    }

    /** Rules: granted bug FAQ/commit results open their CRM scene, denied none; account result stores accounts, answers 10201. */
    @Test
    public void permissionResults() {
        shadowOf(AccountManager.get(RuntimeEnvironment.getApplication())).addAccount(new Account("a@g", "com.google"));
        // Clearing slot 20 lets the assertions see only what these results store.
        DataLayer.SetData(20, null);
        launch();
        res(124, -1, null);
        res(129, -1, null);
        // A denied account result answers 1 and leaves slot 20 empty; a granted one answers 0 and
        // stores the account name.
        acc(1);
        assertEquals("", DataLayer.GetData(20));
        res(129, 0, null);
        acc(0);
        assertEquals("a@g", DataLayer.GetData(20));
        // Once granted, 124 opens scene type 2, and 125 and 126 open type 1, with login, login and
        // purchase categories.
        res(124, 0, "2 .*category=login");
        res(125, 0, "1 .*category=login");
        res(126, 0, "1 .*category=purchase");
    }
}
