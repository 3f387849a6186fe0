/*
 * Answers device questions through system services. hasGps asks whether a GPS provider exists at
 * all, and isGPSEnable whether it is switched on. checkWifi reports whether Wi-Fi is on.
 */
package com.taltanix.daijia.driver.zzsjdaijia377.utils;

import android.content.Context;
import android.location.LocationManager;
import android.net.wifi.WifiManager;

public class PhoneFunc {
    public static boolean hasGps(Context context) {
        return locationManager(context).getAllProviders().contains(LocationManager.GPS_PROVIDER);
    }

    public static boolean checkWifi(Context context) {
        // Gets WifiManager from the application context rather than from the caller's context.
        return ((WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE)).isWifiEnabled();
    }

    public static boolean isGPSEnable(Context context) {
        return locationManager(context).isProviderEnabled(LocationManager.GPS_PROVIDER);
    }

    private static LocationManager locationManager(Context context) {
        return (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
    }
}
