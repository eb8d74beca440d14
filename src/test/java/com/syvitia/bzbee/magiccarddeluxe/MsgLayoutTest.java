/*
 * Checks every message class against hand-built bytes. in builds a frame from given values,
 * constructs the incoming class from it and compares each public field by name. out sends an
 * outgoing message and compares the bytes MsgMgr queues.
 */
package com.syvitia.bzbee.magiccarddeluxe;

import static org.junit.Assert.*;

import com.syvitia.bzbee.magiccarddeluxe.msgs.*;
import com.syvitia.bzbee.magiccarddeluxe.utils.RawDataInputStream;

import java.util.ArrayList;
import java.util.HexFormat;
import java.util.List;

import org.junit.Test;

/** Wire layout of every message class; little-endian numbers, UTF-8 strings. */
public class MsgLayoutTest extends AppTestBase {
    static void in(Class<?> c, String names, Object... vals) throws Exception {
        List<Object> wire = new ArrayList<>();
        // Arrays are flattened with no count; the preceding count field supplies it.
        for (Object v : vals)
            if (v instanceof int[] a) for (int x : a) wire.add(x);
            else wire.add(v);
        // Sentinel after the fields: reading it back proves the constructor took exactly its
        // fields, neither fewer nor more.
        wire.add(99);
        RawDataInputStream s = new RawDataInputStream(frame(0, wire.toArray()));
        // Skips the frame's leading int32, so the constructor starts at the first field.
        s.readInt32();
        Object m = c.getConstructor(RawDataInputStream.class).newInstance(s);
        assertEquals(c + " reads its fields only", 99, s.readInt32());
        // Names pair with vals by position, so both lists must have the same length and order.
        String[] n = names.split(" ");
        for (int i = 0; i < n.length; i++) {
            Object v = vals[i], f = c.getField(n[i]).get(m);
            // Arrays compare element-wise, and a Short is compared as unsigned: (short) 40000 is
            // -25536, and & 0xFFFF gives 40000 back, the value m_usAction must hold.
            if (v instanceof int[] a) assertArrayEquals(n[i], a, (int[]) f);
            else assertEquals(n[i], v instanceof Short h ? h & 0xFFFF : v, f);
        }
    }

    static void out(MsgBase m, byte[] wire) {
        MsgMgr.getInstance().sendMessage(m);
        assertArrayEquals(m.getClass().getName(), wire, MsgMgr.getInstance().pollMessage());
    }

    /** Incoming classes read their fields in the wire order. */
    @Test
    public void incoming() throws Exception {
        in(MsgLocBillingRequest.class, "itemId itemName priceEn", "i", "nä✓", 1.5f);
        in(MsgLocUpdateRequest.class, "strUrl", "u");
        in(MsgLocShowView.class, "strUrl strTitle bOpenWithExternalApp", "u", "t", true);
        in(MsgLocSendingIoRequest.class, "strUrl strEmail strTitle strContent", "u", "e", "t", "c");
        in(MsgLocRoleInfo.class, "strIggId strAndroidPaymentKey", "i", "k");
        in(MsgSendEmail.class, "strUrl strTitle strContent", "u", "t", "c");
        in(MsgLocNoticeView.class, "strContent strTitle", "c", "t");
        // Counts 2 and 1 come right before the arrays they size; -480 checks a negative zone.
        in(MsgLocPushService.class, "mLastSynEnergy mMaxEnergy mRecoverTimeInSecond mRecoverEnergyEachTime"
                + " mMsgEnergy mMsgSecretShop mTimeZoneInMinute mCountRefreshTime mRefreshTime mLastSynTowerVolumn"
                + " mMaxTowerVolumn mRecoverTowerVolumnInSecond mRecoverTowerVolumnEachTime mMsgTowerVolumn"
                + " mMsgGuildBattle mCountGuildBattleStartTime mGuildBattleStartTime",
                11, 12, 13, 14, "e", "s", -480, 2, new int[] {15, 16}, 17, 18, 19, 20, "t", "g", 1, new int[] {21});
        // Run with b true and false so each flag gets both values and swapped fields show.
        for (boolean b : new boolean[] {true, false})
            in(MsgLocPushSetting.class, "bEnergy bSecretShop bTowerVolumn bGuildBattle", true, b, !b, false);
        in(MsgLocActivityView.class, "strUrl", "u");
        in(MsgLocTapjoyActionComplete.class, "m_actionId", "a");
        in(MsgLocActivityCloseBtn.class, "bClose", true);
        in(MsgLocLinkLiveSupport.class, "m_strParamJson", "{}");
        in(MsgLocCheckPackageInstalledRequest.class, "m_packageName", "p");
        // 40000 passes the signed short range, the long has distinct bytes so a wrong byte order
        // shows, and -5 is negative.
        in(MsgLocAction.class, "m_usAction m_data1 m_data2 m_data3", (short) 40000, 0x0102030405060708L, "d", -5L);
    }

    /** Outgoing classes write id + 1 and their fields in constructor order. */
    @Test
    public void outgoing() {
        // These two are pinned as raw bytes; the rest use frame with the reply's id.
        out(new MsgLocCheckPackageInstalledResponse("é", true), HexFormat.of().parseHex("a82700000200c3a901"));
        out(new MsgLocActionRes(-2, 40000), HexFormat.of().parseHex("d9270000feffffff409c"));
        out(new MsgLocBillingResponse(3, "b"), frame(10016, 3, "b"));
        out(new MsgLocSendingIoResponse(4, "s"), frame(10025, 4, "s"));
        out(new MsgNotEmailTool(), frame(10039));
        out(new MsgLocLinkLiveSupportRet(5), frame(10142, 5));
    }
}
