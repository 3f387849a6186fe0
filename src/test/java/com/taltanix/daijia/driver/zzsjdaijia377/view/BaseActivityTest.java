/*
 * Exercises BaseActivity behaviour through its subclasses under Robolectric. It covers launch and
 * status bar, the loading dialog, GPS and Wi-Fi checks, network loss, push reconnect, token
 * expiry, notices, work-car broadcasts and location-failure dialogs. Helpers open screens fully,
 * deliver broadcasts and press dialog buttons. Each helper idles the main looper so that receivers
 * and click handlers run before the assertions. Dialogs, toasts and started activities are read
 * back from Robolectric shadows.
 */
package com.taltanix.daijia.driver.zzsjdaijia377.view;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.arch.lifecycle.Lifecycle;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.location.LocationManager;
import android.net.wifi.WifiManager;
import android.provider.Settings;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import com.taltanix.daijia.driver.zzsjdaijia377.App;
import com.taltanix.daijia.driver.zzsjdaijia377.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class BaseActivityTest {
    private final App app = App.me();

    private static <T extends Activity> T open(Class<T> screen) {
        // setup() drives the screen through create, start and resume, so it is resumed and laid
        // out when returned.
        return Robolectric.buildActivity(screen).setup().get();
    }

    private void send(Intent intent) {
        app.sendBroadcast(intent);
        ShadowLooper.idleMainLooper();
    }

    private static String text(Dialog dialog, int id) {
        return ((TextView) dialog.findViewById(id)).getText().toString();
    }

    private static void click(int button) {
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(button).performClick();
        ShadowLooper.idleMainLooper();
    }

    @Test
    public void launcherOpensWorkScreenWithTranslucentStatusBarAndBackFinishes() throws Exception {
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        // Resolves the launcher activity from the manifest instead of naming it; the casts below
        // then require it to be WorkActivity.
        Activity activity = Robolectric.buildActivity(Class.forName(launch.getComponent().getClassName())
                .asSubclass(Activity.class), launch).setup().get();
        assertEquals(Lifecycle.State.RESUMED, ((WorkActivity) activity).getLifecycle().getCurrentState());
        assertSame(App.me(), activity.getApplication());
        assertTrue((activity.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS) != 0);
        ((WorkActivity) activity).backAction(null);
        assertTrue(activity.isFinishing());
    }

    @Test
    public void loadingShowsWaitUntilHiddenOrStopped() {
        ActivityController<WorkActivity> controller = Robolectric.buildActivity(WorkActivity.class).setup();
        WorkActivity activity = controller.get();
        activity.showLoading(true);
        // showLoading(true) fills the message view with R.string.wait.
        assertEquals(app.getString(R.string.wait), text(activity.progressHUD, R.id.message));
        activity.hideLoading();
        assertFalse(activity.progressHUD.isShowing());
        activity.showLoading(false);
        assertTrue(activity.progressHUD.isShowing());
        // Stopping the screen must also dismiss a HUD that is still showing.
        controller.pause().stop();
        assertFalse(activity.progressHUD.isShowing());
    }

    @Test
    public void checkGpsAsksForGpsAndWarnsOfWifi() {
        WorkActivity activity = open(WorkActivity.class);
        // GPS and Wi-Fi are switched off after open(), whose onCreate already ran checkGps with
        // the default state, so the explicit call below sees the new state.
        shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE)).setProviderEnabled(LocationManager.GPS_PROVIDER, false);
        ((WifiManager) app.getSystemService(Context.WIFI_SERVICE)).setWifiEnabled(false);
        assertFalse(activity.checkGps());
        // Wi-Fi off yields a toast and GPS off yields a dialog; the dialog's negative button opens
        // location settings.
        assertEquals(app.getString(R.string.closed_wifi), ShadowToast.getTextOfLatestToast());
        assertEquals(app.getString(R.string.please_open_gps), text(ShadowDialog.getLatestDialog(), android.R.id.message));
        click(DialogInterface.BUTTON_NEGATIVE);
        assertEquals(Settings.ACTION_LOCATION_SOURCE_SETTINGS, shadowOf(app).getNextStartedActivity().getAction());
    }

    @Test
    public void lostNetworkShowsOneDialogAndTheBarUntilReconnected() {
        View bar = open(WorkActivity.class).findViewById(R.id.no_net_bar);
        send(new Intent(BaseActivity.RECONNECTED_NET));
        // A second loss broadcast while the dialog is up must not stack another one, so exactly
        // one dialog is counted.
        send(new Intent(BaseActivity.RECONNECTED_NET));
        assertEquals(1, ShadowDialog.getShownDialogs().size());
        assertEquals(app.getString(R.string.no_net), text(ShadowDialog.getLatestDialog(), android.R.id.message));
        assertEquals(View.VISIBLE, bar.getVisibility());
        // An extra "flag" of 1 marks the reconnection, which hides the bar again.
        send(new Intent(BaseActivity.RECONNECTED_NET).putExtra("flag", 1));
        assertEquals(View.GONE, bar.getVisibility());
    }

    @Test
    public void pushReconnectRestartsTheApp() {
        WorkActivity work = open(WorkActivity.class);
        WaitingActivity top = open(WaitingActivity.class);
        // The positive button of the resulting dialog must finish both screens and relaunch the
        // launcher activity with CLEAR_TOP.
        top.getuiBroadcastReceiver.onReceive(top, new Intent(BaseActivity.RECONNECTED_GETUI));
        click(DialogInterface.BUTTON_POSITIVE);
        assertTrue(work.isFinishing() && top.isFinishing());
        Intent restart = shadowOf(app).getNextStartedActivity();
        assertEquals(WorkActivity.class.getName(), restart.getComponent().getClassName());
        assertTrue((restart.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0);
    }

    @Test
    public void expiredTokenLogsOutToLogin() throws Exception {
        WorkActivity work = open(WorkActivity.class);
        WaitingActivity top = open(WaitingActivity.class);
        app.getSharedPreferences().edit().putBoolean("isLogin", true).apply();
        Intent expired = new Intent("com.taltanix.daijia.driver.zzsjdaijia377.location.TOKEN_OUT_DATE");
        PackageInfo other = new PackageInfo();
        other.packageName = "other.app";
        // createPackageContext needs the package to be installed, hence the fake PackageInfo.
        shadowOf(app.getPackageManager()).installPackage(other);
        // Sent from another package's context, the expiry broadcast must be ignored, so the work
        // screen keeps running.
        app.createPackageContext("other.app", 0).sendBroadcast(expired);
        ShadowLooper.idleMainLooper();
        assertFalse(work.isFinishing());
        // Only the app's own broadcast logs out: a toast appears, isLogin is cleared, every screen
        // finishes and LoginActivity starts.
        send(expired);
        assertEquals(app.getString(R.string.login_out_date), ShadowToast.getTextOfLatestToast());
        assertFalse(app.getSharedPreferences().getBoolean("isLogin", true));
        assertTrue(work.isFinishing() && top.isFinishing());
        assertEquals(LoginActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void noticeAndForcedOfflineShowOnWorkScreen() {
        WorkActivity activity = open(WorkActivity.class);
        send(new Intent(BaseActivity.NEW_NOTICE));
        assertEquals(View.VISIBLE, activity.findViewById(R.id.new_notice).getVisibility());
        // These broadcasts change the same views that WorkActivity.refreshNotice and
        // tuisongOffline change.
        send(new Intent(BaseActivity.FORCE_OFFLINE));
        assertEquals(app.getString(R.string.offline), ((TextView) activity.findViewById(R.id.status)).getText().toString());
    }

    @Test
    public void workCarBroadcastsCloseTheirScreens() {
        WorkActivity work = open(WorkActivity.class);
        WaitingActivity waiting = open(WaitingActivity.class);
        WorkCarLineBookingWorkActivity booking = open(WorkCarLineBookingWorkActivity.class);
        // LOSE_WORKCAR must finish only WaitingActivity, as AppManager.finishWaiting does;
        // GET_WORKCAR must finish only the booking screen.
        send(new Intent(BaseActivity.LOSE_WORKCAR));
        assertTrue(waiting.isFinishing());
        assertFalse(work.isFinishing() || booking.isFinishing());
        send(new Intent(BaseActivity.GET_WORKCAR));
        assertTrue(booking.isFinishing());
    }

    @Test
    public void locFailureDialogShowsOnceOnWorkAndLoginScreensOnly() {
        WaitingActivity waiting = open(WaitingActivity.class);
        // On WaitingActivity the failure shows no dialog. LoginActivity shows one, and
        // WorkActivity shows only one despite two calls, which gives the total of two.
        waiting.locFailReceiver.onReceive(waiting, new Intent(BaseActivity.LOC_FAILED));
        assertNull(ShadowDialog.getLatestDialog());
        LoginActivity login = open(LoginActivity.class);
        login.locFailReceiver.onReceive(login, new Intent(BaseActivity.LOC_FAILED));
        WorkActivity work = open(WorkActivity.class);
        work.locFailReceiver.onReceive(work, new Intent(BaseActivity.LOC_FAILED));
        work.locFailReceiver.onReceive(work, new Intent(BaseActivity.LOC_FAILED));
        assertEquals(2, ShadowDialog.getShownDialogs().size());
        // The dialog cannot be cancelled; its positive button opens this app's details settings
        // through a "package:" URI.
        assertFalse(shadowOf(ShadowDialog.getLatestDialog()).isCancelable());
        assertEquals(app.getString(R.string.lc_failed), text(ShadowDialog.getLatestDialog(), android.R.id.message));
        click(DialogInterface.BUTTON_POSITIVE);
        Intent settings = shadowOf(app).getNextStartedActivity();
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, settings.getAction());
        assertEquals("package:" + app.getPackageName(), settings.getDataString());
    }
}
