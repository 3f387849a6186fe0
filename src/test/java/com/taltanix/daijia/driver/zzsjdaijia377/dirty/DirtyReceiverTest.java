/*
 * Checks under Robolectric that DirtyReceiver starts LocService on GRAY_ACTION only once an order
 * row exists, and ignores other actions.
 */
package com.taltanix.daijia.driver.zzsjdaijia377.dirty;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiManager;
import android.os.Looper;

import com.taltanix.daijia.driver.zzsjdaijia377.App;
import com.taltanix.daijia.driver.zzsjdaijia377.bean.DynamicOrder;
import com.taltanix.daijia.driver.zzsjdaijia377.service.LocService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Collections;

@RunWith(RobolectricTestRunner.class)
public class DirtyReceiverTest {
    private final App app = App.me();

    private void sendGray() {
        app.sendBroadcast(new Intent(DirtyReceiver.GRAY_ACTION));
        // Broadcasts are delivered on the main looper, so idling it runs the receiver before the
        // assertions.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void grayActionRestartsLocServiceOnlyWithStoredOrder() {
        shadowOf((WifiManager) app.getSystemService(Context.WIFI_SERVICE)).setScanResults(Collections.singletonList(new ScanResult()));
        sendGray();
        assertNull(shadowOf(app).getNextStartedService());

        // Called only to open DbHelper, whose onCreate makes the dynamic_order table before the
        // raw insert below.
        DynamicOrder.findAll();
        app.openOrCreateDatabase("zzsjdaijia.db", 0, null).execSQL("insert into dynamic_order (id) values (?)", new Object[]{1});
        // Calling onReceive directly with another action must start nothing, even with an order
        // stored.
        new DirtyReceiver().onReceive(app, new Intent("other"));
        assertNull(shadowOf(app).getNextStartedService());

        sendGray();
        Intent started = shadowOf(app).getNextStartedService();
        assertEquals(LocService.class.getName(), started.getComponent().getClassName());
        assertEquals(LocService.ACTION_START_LOCATION, started.getAction());
        assertEquals(app.getPackageName(), started.getPackage());
        // Index 2 comes after the two GRAY_ACTION broadcasts, so the scan-results broadcast
        // followed the second one.
        assertEquals(WifiManager.SCAN_RESULTS_AVAILABLE_ACTION, shadowOf(app).getBroadcastIntents().get(2).getAction());
    }
}
