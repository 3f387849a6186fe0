/*
 * Tracks activities in one process-wide list and finishes them by class. Passing Activity.class
 * matches every entry; the waiting and booking classes match only those screens. An entry leaves
 * the list only when it is finished here, so the list can still hold activities that finished by
 * other means. addActivity does not check for duplicates.
 */
package com.taltanix.daijia.driver.zzsjdaijia377;

import android.app.Activity;

import com.taltanix.daijia.driver.zzsjdaijia377.view.WaitingActivity;
import com.taltanix.daijia.driver.zzsjdaijia377.view.WorkCarLineBookingWorkActivity;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class AppManager {
    private static final AppManager instance = new AppManager();
    private final List<Activity> activities = new ArrayList<>();

    public static AppManager getAppManager() {
        return instance;
    }

    public void addActivity(Activity activity) {
        activities.add(activity);
    }

    public void finishAllActivity() {
        finishActivity(Activity.class);
    }

    public void finishWaiting() {
        finishActivity(WaitingActivity.class);
    }

    public void finishWorkCarLineBookingWork() {
        finishActivity(WorkCarLineBookingWorkActivity.class);
    }

    private void finishActivity(Class<? extends Activity> cls) {
        for (Iterator<Activity> it = activities.iterator(); it.hasNext(); ) {
            Activity activity = it.next();
            if (cls.isInstance(activity)) {
                activity.finish();
                // Removing through the iterator avoids a ConcurrentModificationException while the
                // loop is still walking the list.
                it.remove();
            }
        }
    }
}
