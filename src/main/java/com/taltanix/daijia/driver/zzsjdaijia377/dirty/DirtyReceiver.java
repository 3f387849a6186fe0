/*
 * Restarts location tracking when a broadcast with GRAY_ACTION arrives, but only while at least
 * one DynamicOrder is stored; it then scans Wi-Fi through Utils and asks LocService to start
 * locating.
 */
package com.taltanix.daijia.driver.zzsjdaijia377.dirty;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.taltanix.daijia.driver.zzsjdaijia377.bean.DynamicOrder;
import com.taltanix.daijia.driver.zzsjdaijia377.service.LocService;
import com.taltanix.daijia.driver.zzsjdaijia377.utils.Utils;

public class DirtyReceiver extends BroadcastReceiver {

    public static final String GRAY_ACTION = "com.taltanix.daijia.driver.zzsjdaijia377.GRAY_ACTTION";

    @Override
    public void onReceive(Context context, Intent intent) {

        String action = intent.getAction();
        Log.e("DirtyReceiver", "收到了广播");
        // Any other action is only logged.
        if (GRAY_ACTION.equals(action)) {
            Log.e("DirtyReceiver", "灰色保活手段唤醒广播的action");
            // With no stored orders, neither the Wi-Fi scan nor the service start happens.
            if (DynamicOrder.findAll().size() !=0 ){
                Log.e("DirtyReceiver", "重新开启Service");
                Utils.scanWifi(context);

                Intent bgIntent = new Intent(context, LocService.class);
                bgIntent.setAction(LocService.ACTION_START_LOCATION);
                // Limiting the intent to this app's package means only this app's LocService
                // receives it.
                bgIntent.setPackage(context.getPackageName());
                context.startService(bgIntent);
            }
        }
    }
}
