/*
 * Adds nothing to BaseActivity; AppManager.finishWorkCarLineBookingWork closes it by class.
 */
package com.taltanix.daijia.driver.zzsjdaijia377.view;

public class WorkCarLineBookingWorkActivity extends BaseActivity {
}
