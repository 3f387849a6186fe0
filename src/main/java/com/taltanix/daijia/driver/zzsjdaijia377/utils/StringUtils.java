/*
 * Looks up a string resource through whichever Context is passed.
 */
package com.taltanix.daijia.driver.zzsjdaijia377.utils;

import android.content.Context;

public class StringUtils {
    public static String getString(Context context, int resId) {
        return context.getString(resId);
    }
}
