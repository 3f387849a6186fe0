/*
 * Drives LocService through Robolectric. One test feeds a simulated GPS fix, checks that it lands
 * in App's preferences and that destroy unsubscribes. The other makes the location request throw
 * and expects LOC_FAILED.
 */
package com.taltanix.daijia.driver.zzsjdaijia377.service;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;

import com.taltanix.daijia.driver.zzsjdaijia377.App;
import com.taltanix.daijia.driver.zzsjdaijia377.view.BaseActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowLocationManager;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class LocServiceTest {
    private final App app = App.me();

    private ServiceController<LocService> start() {
        // create() then startCommand with flags 0 and startId 1 runs onStartCommand with the start
        // action.
        return Robolectric.buildService(LocService.class, new Intent(LocService.ACTION_START_LOCATION)).create().startCommand(0, 1);
    }

    @Test
    public void keepsGpsFixInPreferencesUntilDestroyed() {
        ServiceController<LocService> service = start();
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(31.23);
        fix.setLongitude(121.47);
        ShadowLocationManager lm = shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE));
        // LocService stores the values through String.valueOf, which turns 31.23 and 121.47 into
        // exactly "31.23" and "121.47".
        lm.simulateLocation(fix);
        // Idling the main looper lets the listener callback run before the reads.
        ShadowLooper.idleMainLooper();
        assertEquals("31.23", app.getSharedPreferences().getString("latitude", null));
        assertEquals("121.47", app.getSharedPreferences().getString("longitude", null));
        service.destroy();
        // The list is empty because onDestroy calls removeUpdates with the same listener it
        // registered.
        assertTrue(lm.getLocationUpdateListeners().isEmpty());
    }

    @Test
    @Config(shadows = NoPermissionLocationManager.class)
    public void refusedRequestBroadcastsLocFailed() {
        start();
        // Index 0: the failure broadcast is the first one the app sent.
        assertEquals(BaseActivity.LOC_FAILED, shadowOf(app).getBroadcastIntents().get(0).getAction());
    }

    @Implements(LocationManager.class)
    public static class NoPermissionLocationManager extends ShadowLocationManager {
        @Implementation
        @Override
        protected void requestLocationUpdates(String provider, long minTime, float minDistance, LocationListener listener) {
            throw new SecurityException();
        }
    }
}
