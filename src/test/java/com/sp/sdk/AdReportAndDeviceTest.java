/*
 * Checks three things the SDK does after init. First, it reports purchases that the game
 * broadcasts to the platform server's /sdk/paymsg, which the server keeps in getPayMessages.
 * Second, it makes a device id once and saves it. Third, it looks up installed packages by name.
 */
package com.sp.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.sp.sdk.core.MainSDK;
import com.sp.sdk.entity.InstallAppInfo;
import com.sp.sdk.logic.Constant;
import com.sp.sdk.utils.XDeviceManager;
import com.sp.sdk.utils.XPreferenceUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.junit.Test;

public class AdReportAndDeviceTest extends SdkTest {
    /**
     * Order A is sent twice but reported once. B is sent while gdt_type is 0 and is skipped. C is
     * sent after gdt_type is back at 1 and is reported. So exactly two messages, A then C, are
     * expected.
     */
    @Test
    public void purchaseReportedOncePerOrderAndOnlyWithGdtType1() throws Exception {
        init();
        purchase("A");
        purchase("A");
        // The config is changed in place after init, so the SDK must read gdt_type at each
        // purchase, not only once at start.
        MainSDK.getGameConfig().put("gdt_type", "0");
        purchase("B");
        MainSDK.getGameConfig().put("gdt_type", "1");
        purchase("C");
        waitFor(() -> server.getPayMessages().size() == 2);
        List<String> orders = new ArrayList<>();
        for (Map<String, String> message : server.getPayMessages()) {
            // The broadcast carries amount "6", but the server is expected to receive 6.0, with
            // game_id taken from the config.
            orders.add(message.get("order_id") + " " + message.get("amount") + " " + message.get("game_id"));
        }
        assertEquals("[A 6.0 1001, C 6.0 1001]", orders.toString());
    }

    @Test
    public void deviceIdMadeOnceAndKept() throws Exception {
        init();
        String id = XDeviceManager.getInstance().getImei(activity);
        // The id is expected to be 40 characters long, to be the same on a second call, and to be
        // saved under the key SPDeviceId.
        assertEquals(40, id.length());
        assertEquals(id, XDeviceManager.getInstance().getImei(activity));
        assertEquals(id, XPreferenceUtil.getPreference(activity, "SPDeviceId", ""));
    }

    @Test
    public void installedAndUnknownPackages() throws Exception {
        init();
        InstallAppInfo own = XDeviceManager.getInstallAppInfo(activity, activity.getPackageName());
        assertTrue(own.isInstall());
        assertEquals("1.0.0", own.getVersionName());
        assertEquals(activity.getPackageName(), XDeviceManager.isHasAppInstall(activity, activity.getPackageName()).getPackageName());
        // For an unknown package, both lookups are expected to return an object with isInstall
        // false, not null.
        assertFalse(XDeviceManager.getInstallAppInfo(activity, "no.such.app").isInstall());
        assertFalse(XDeviceManager.isHasAppInstall(activity, "no.such.app").isInstall());
    }

    private void purchase(String orderId) {
        Intent intent = new Intent(Constant.TENCENT_AD_ACTION);
        intent.putExtra("ad_type", "ad_purchase");
        intent.putExtra("ad_params", "{\"order_id\":\"" + orderId + "\",\"amount\":\"6\"}");
        // The broadcast goes to the SDK's receiver on the main looper, and idle() runs it before
        // the method returns.
        activity.sendBroadcast(intent);
        idle();
    }

}
