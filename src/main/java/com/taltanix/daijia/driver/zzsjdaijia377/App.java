/*
 * Keeps the running Application in a static field, so code without a Context can reach it through
 * me(). It also fixes the private preference file that the app's callers share.
 */
package com.taltanix.daijia.driver.zzsjdaijia377;

import android.app.Application;
import android.content.SharedPreferences;

public class App extends Application {
    private static App instance;

    public static App me() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
    }

    public SharedPreferences getSharedPreferences() {
        return getSharedPreferences("zzsjdaijia", MODE_PRIVATE);
    }
}
