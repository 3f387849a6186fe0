/*
 * scanWifi starts a Wi-Fi scan whose results arrive later by broadcast. restartApplication
 * finishes every activity that AppManager tracks, then relaunches the launcher activity.
 */
package com.taltanix.daijia.driver.zzsjdaijia377.utils;

import android.content.Context;
import android.content.Intent;
import android.net.wifi.WifiManager;

import com.taltanix.daijia.driver.zzsjdaijia377.AppManager;

public class Utils {
    public static void scanWifi(Context context) {
        ((WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE)).startScan();
    }

    public static void restartApplication(Context context) {
        AppManager.getAppManager().finishAllActivity();
        Intent intent = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        // NEW_TASK lets a context that is not an activity start the launcher activity.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        context.startActivity(intent);
    }
}
