/*
 * Both calls only log, whereas the real JPush SDK's onResume and onPause record usage statistics.
 */
package cn.jpush.android.api;

import android.content.Context;
import android.util.Log;

/**
 * Stand-in for the JPush Android SDK, which no package registry serves: the two calls BaseActivity makes only log.
 */
public class JPushInterface {
    public static void onResume(Context context) {
        Log.d("JPushInterface", "onResume " + context);
    }

    public static void onPause(Context context) {
        Log.d("JPushInterface", "onPause " + context);
    }
}
