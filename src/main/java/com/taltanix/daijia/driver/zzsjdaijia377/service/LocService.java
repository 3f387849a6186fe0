/*
 * Runs as a started service. On ACTION_START_LOCATION it subscribes to GPS fixes and writes each
 * fix's latitude and longitude as strings into App's preferences. If the request throws
 * SecurityException, it broadcasts BaseActivity.LOC_FAILED instead. onDestroy unsubscribes.
 */
package com.taltanix.daijia.driver.zzsjdaijia377.service;

import android.app.Service;
import android.content.Intent;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.IBinder;

import com.taltanix.daijia.driver.zzsjdaijia377.App;
import com.taltanix.daijia.driver.zzsjdaijia377.view.BaseActivity;

public class LocService extends Service implements LocationListener {
    public static final String ACTION_START_LOCATION = "com.taltanix.daijia.driver.zzsjdaijia377.location.ACTION_START_LOCATION";
    private LocationManager locationManager;

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // After a START_STICKY restart the intent can be null; this check then skips the request.
        if (intent != null && ACTION_START_LOCATION.equals(intent.getAction())) {
            locationManager = (LocationManager) getSystemService(LOCATION_SERVICE);
            try {
                // Asks for a fix at most every 5000 ms, with a minimum distance of 0 metres.
                locationManager.requestLocationUpdates(LocationManager.GPS_PROVIDER, 5000, 0, this);
            } catch (SecurityException e) {
                sendBroadcast(new Intent(BaseActivity.LOC_FAILED));
            }
        }
        return START_STICKY;
    }

    @Override
    public void onLocationChanged(Location location) {
        // apply() updates the in-memory preferences at once and writes to disk in the background.
        App.me().getSharedPreferences().edit().putString("latitude", String.valueOf(location.getLatitude()))
                .putString("longitude", String.valueOf(location.getLongitude())).apply();
    }

    @Override
    public void onStatusChanged(String provider, int status, Bundle extras) {
    }

    @Override
    public void onProviderEnabled(String provider) {
    }

    @Override
    public void onProviderDisabled(String provider) {
    }

    @Override
    public void onDestroy() {
        // locationManager is set only after a start action arrived, so it can still be null here.
        if (locationManager != null) {
            locationManager.removeUpdates(this);
        }
        super.onDestroy();
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
