/*
 * Gives the app's activities a shared base. Each instance is recorded with AppManager when
 * created. Between onStart and onStop it keeps eight broadcast receivers registered that react to
 * app-wide events such as network loss, an expired token, a forced offline, new notices, work-car
 * changes and location failure. Several receivers act only when the running activity is a
 * WorkActivity or LoginActivity, casting to it to call its methods. It also provides a loading
 * overlay kept in progressHUD, a translucent status bar setup, a GPS check that prompts for
 * settings, and a back handler.
 */
package com.taltanix.daijia.driver.zzsjdaijia377.view;

import android.annotation.TargetApi;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.support.v4.view.ViewCompat;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Toast;

import cn.jpush.android.api.JPushInterface;

import com.taltanix.daijia.driver.zzsjdaijia377.App;
import com.taltanix.daijia.driver.zzsjdaijia377.AppManager;
import com.taltanix.daijia.driver.zzsjdaijia377.R;
import com.taltanix.daijia.driver.zzsjdaijia377.utils.PhoneFunc;
import com.taltanix.daijia.driver.zzsjdaijia377.utils.StringUtils;
import com.taltanix.daijia.driver.zzsjdaijia377.utils.ToastUtil;
import com.taltanix.daijia.driver.zzsjdaijia377.utils.Utils;
import com.taltanix.daijia.driver.zzsjdaijia377.widget.ProgressHUD;

public abstract class BaseActivity extends AppCompatActivity {
    /**
     * Action strings for broadcasts sent elsewhere in the app; each one matches the IntentFilter
     * of one receiver registered in onStart.
     */
    public static final String RECONNECTED_GETUI = "com.taltanix.daijia.driver.zzsjdaijia377.view.RECONNECTED_GETUI";
    public static final String RECONNECTED_NET = "com.taltanix.daijia.driver.zzsjdaijia377.view.RECONNECTED_NET";
    public static final String NEW_NOTICE = "com.taltanix.daijia.driver.zzsjdaijia377.view.NEW_NOTICE";

    public static final String FORCE_OFFLINE = "com.taltanix.daijia.driver.zzsjdaijia377.view.FORCE_OFFLINE";
    public static final String HAVE_ORDER_PAY = "com.taltanix.daijia.driver.zzsjdaijia377.view.HAVE_ORDER_PAY";
    public static final String LOSE_WORKCAR = "com.taltanix.daijia.driver.zzsjdaijia377.view.LOSE_WORKCAR";
    public static final String GET_WORKCAR = "com.taltanix.daijia.driver.zzsjdaijia377.view.GET_WORKCAR";
    public static final String LOC_FAILED = "com.taltanix.daijia.driver.zzsjdaijia377.view.LOC_FAILED";
    /**
     * The receiver instances are kept in fields so that onStop unregisters exactly the objects
     * onStart registered.
     */
    protected GetuiBroadcastReceiver getuiBroadcastReceiver;
    protected NetBroadcastReceiver netBroadcastReceiver;
    protected TokenOutDateReceiver tokenOutDateReceiver;
    protected NewNoticeReceiver noticeReceiver;
    protected ForceOfflineReceiver offlineReceiver;
    protected LoseWorkcarReceiver loseWorkcarReceiver;
    protected GetWorkReceiver getWorkReceiver;
    protected LocFailReceiver locFailReceiver;
    /**
     * True while the no-network dialog is open, so repeated broadcasts do not stack dialogs; the
     * OK button and cancelling both reset it.
     */
    private boolean show = false;
    protected ProgressHUD progressHUD;
    /**
     * Built lazily on the first location-failure broadcast and reused afterwards, so only one such
     * dialog exists per activity instance.
     */
    private AlertDialog locFailedDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registering here lets AppManager's finishAllActivity and related calls reach this
        // activity later.
        AppManager.getAppManager().addActivity(this);

    }

    @Override
    protected void onStart() {
        super.onStart();
        // Receivers are registered in onStart, not onCreate, so only started activities react;
        // every onStart creates new instances that replace the previous ones.
        getuiBroadcastReceiver = new GetuiBroadcastReceiver();
        IntentFilter intentFilter = new IntentFilter(RECONNECTED_GETUI);
        registerReceiver(getuiBroadcastReceiver, intentFilter);

        netBroadcastReceiver = new NetBroadcastReceiver();
        IntentFilter netFilter = new IntentFilter(RECONNECTED_NET);
        registerReceiver(netBroadcastReceiver, netFilter);

        tokenOutDateReceiver = new TokenOutDateReceiver();
        IntentFilter tokenFilter = new IntentFilter("com.taltanix.daijia.driver.zzsjdaijia377.location.TOKEN_OUT_DATE");
        // Passing the getPackageName() + ".TOKEN" permission means only senders holding that
        // permission can deliver this broadcast; its action is not one of the constants above.
        registerReceiver(tokenOutDateReceiver, tokenFilter, getPackageName() + ".TOKEN", null);

        noticeReceiver = new NewNoticeReceiver();
        IntentFilter noticeFilter = new IntentFilter(NEW_NOTICE);
        registerReceiver(noticeReceiver, noticeFilter);

        offlineReceiver = new ForceOfflineReceiver();
        IntentFilter offlineFilter = new IntentFilter(FORCE_OFFLINE);
        registerReceiver(offlineReceiver, offlineFilter);

        loseWorkcarReceiver = new LoseWorkcarReceiver();
        IntentFilter loseWorkFilter = new IntentFilter(LOSE_WORKCAR);
        registerReceiver(loseWorkcarReceiver, loseWorkFilter);

        getWorkReceiver = new GetWorkReceiver();
        IntentFilter getWorkFilter = new IntentFilter(GET_WORKCAR);
        registerReceiver(getWorkReceiver,getWorkFilter);

        locFailReceiver = new LocFailReceiver();
        IntentFilter locFailedFilter = new IntentFilter(LOC_FAILED);
        registerReceiver(locFailReceiver, locFailedFilter);
    }

    @Override
    protected void onResume() {
        super.onResume();
        //此处注意 JPush 代码SDK API
        JPushInterface.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Paired with JPushInterface.onResume so the push SDK sees each resume matched by a pause.
        JPushInterface.onPause(this);
    }

    @Override
    protected void onStop() {
        // Every receiver registered in onStart must be unregistered here; Android throws
        // IllegalArgumentException for a receiver that is not registered, so this list must stay
        // in step with onStart.
        unregisterReceiver(getuiBroadcastReceiver);
        unregisterReceiver(netBroadcastReceiver);
        unregisterReceiver(tokenOutDateReceiver);
        unregisterReceiver(noticeReceiver);
        unregisterReceiver(offlineReceiver);
        unregisterReceiver(loseWorkcarReceiver);
        unregisterReceiver(getWorkReceiver);
        unregisterReceiver(locFailReceiver);
        super.onStop();


        // Dismisses any loading overlay still open once the activity is no longer visible.
        hideLoading();
    }

    public void showLoading(boolean cancelable) {
        // Each call creates a new overlay and overwrites progressHUD, so hideLoading only reaches
        // the most recent one.
        progressHUD = ProgressHUD.show(this, StringUtils.getString(this, R.string.wait), false, cancelable, null);
    }

    public void hideLoading() {
        // The null check covers hideLoading running before any showLoading, for example from
        // onStop.
        if (progressHUD != null && progressHUD.isShowing()) {
            progressHUD.dismiss();
        }
    }

    /**
     * 设置状态栏背景状态
     */
    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    protected void setStateBar() {
        // The runtime check keeps devices older than Lollipop away from these calls; @TargetApi
        // alone only silences lint.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            // Takes the first child of the window's content frame, which is the layout set by
            // setContentView; if called before setContentView there is no child and the
            // fits-system-windows step is skipped.
            ViewGroup contentView = findViewById(Window.ID_ANDROID_CONTENT);
            View childView = contentView.getChildAt(0);
            if (childView != null) {
                // Makes the layout inset itself so its content is not drawn under the now
                // translucent status bar.
                ViewCompat.setFitsSystemWindows(childView, true);

            }
        }
    }

    protected boolean checkGps(){
        // The result becomes false only when GPS is switched off; missing GPS hardware or disabled
        // Wi-Fi only show toasts and leave it true.
        boolean rtn = true;
        if (!PhoneFunc.hasGps(this)) {
            ToastUtil.showMessage(this, getResources().getString(R.string.no_gps), Toast.LENGTH_LONG);
        }
        if (!PhoneFunc.checkWifi(this)) {
            ToastUtil.showMessage(this, getResources().getString(R.string.closed_wifi), Toast.LENGTH_LONG);
        }
        // The method returns false right away while this dialog is still on screen, so callers
        // should treat false as "stop and wait for the user".
        if (!PhoneFunc.isGPSEnable(this)) {
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setTitle(getResources().getString(R.string.hint));
            builder.setMessage(getResources().getString(R.string.please_open_gps));
            builder.setNegativeButton(getResources().getString(R.string.ok), new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    // Re-checks on click: if the user has enabled GPS in the meantime the dialog
                    // just closes, otherwise the app tries to open location settings.
                    if (!PhoneFunc.isGPSEnable(BaseActivity.this)) {
                        try {
                            // For one manufacturer a toast is shown instead of opening settings;
                            // any exception from startActivity falls back to the same toast.
                            if ("ZTE".equalsIgnoreCase(Build.MANUFACTURER)) {
                                ToastUtil.showMessage(BaseActivity.this, getResources().getString(R.string.please_open_gps));
                            } else {
                                startActivity(new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS));
                            }
                        } catch (Exception e) {
                            ToastUtil.showMessage(BaseActivity.this, getResources().getString(R.string.please_open_gps));
                        }
                    } else {
                        dialog.dismiss();
                    }
                }
            });

            builder.show();
            rtn = false;
        }
        return rtn;
    }

    //返回按钮
    public void backAction(View v){
        // The public void method taking a View fits the android:onClick layout attribute, so back
        // buttons can call it straight from XML.
        finish();
    }

    class NetBroadcastReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            // A flag of 0, which is also the default when the extra is missing, means the network
            // was lost; any other value means it has reconnected.
            int flag = intent.getIntExtra("flag", 0);
            // The dialog appears only for a lost network and only when none is already open.
            if (!show) {
                if (flag == 0) {
                    show = true;
                    AlertDialog.Builder builder = new AlertDialog.Builder(BaseActivity.this);
                    builder.setTitle(StringUtils.getString(BaseActivity.this, R.string.hint));
                    builder.setMessage(StringUtils.getString(BaseActivity.this, R.string.no_net));
                    builder.setPositiveButton(StringUtils.getString(BaseActivity.this, R.string.ok), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                            show = false;
                        }
                    }).setOnCancelListener(dialog -> show = false).show();
                }
            }
            // WorkActivity is notified on every broadcast, whatever the show flag is: lost for
            // flag 0, reconnected otherwise.
            if (BaseActivity.this instanceof WorkActivity) {
                WorkActivity activity = (WorkActivity) BaseActivity.this;
                if (flag == 0) {
                    activity.showNoInternet();
                } else {
                    //网络重连
                    activity.showInternetReconned();
                }
            }
        }
    }


    class GetuiBroadcastReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Each broadcast opens a new dialog, with no guard against duplicates; OK restarts the
            // app through Utils.restartApplication, and the cancel button just closes it.
            AlertDialog.Builder builder = new AlertDialog.Builder(context);
            builder.setTitle(StringUtils.getString(BaseActivity.this, R.string.hint));
            builder.setMessage(StringUtils.getString(BaseActivity.this, R.string.yi_chang));
            builder.setPositiveButton(StringUtils.getString(BaseActivity.this, R.string.ok), new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    Utils.restartApplication(BaseActivity.this);
                    dialog.dismiss();
                }
            });
            builder.setNegativeButton(StringUtils.getString(BaseActivity.this, R.string.cancel), null);
            builder.show();

        }
    }

    class TokenOutDateReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            ToastUtil.showMessage(context, getResources().getString(R.string.login_out_date));

            // The isLogin flag is cleared with apply, which writes in the background, before every
            // tracked activity is finished and LoginActivity is started.
            SharedPreferences.Editor editor = App.me().getSharedPreferences().edit();
            editor.putBoolean("isLogin", false);
            editor.apply();

            AppManager.getAppManager().finishAllActivity();
            Intent toLogin = new Intent();
            toLogin.setClass(BaseActivity.this, LoginActivity.class);
            startActivity(toLogin);

        }
    }

    class NewNoticeReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            // Only WorkActivity has refreshNotice; in any other activity this broadcast is
            // ignored.
            if (BaseActivity.this instanceof WorkActivity) {
                WorkActivity activity = (WorkActivity) BaseActivity.this;
                activity.refreshNotice();
            }
        }
    }

    class ForceOfflineReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            // Forced offline is handled only when WorkActivity is in front; elsewhere the
            // broadcast is dropped.
            if (BaseActivity.this instanceof WorkActivity) {
                WorkActivity activity = (WorkActivity) BaseActivity.this;
                activity.tuisongOffline();
            }
        }
    }

    class LoseWorkcarReceiver extends BroadcastReceiver{

        @Override
        public void onReceive(Context context, Intent intent) {
            // Closing the affected screens is handed to AppManager.finishWaiting.
            AppManager.getAppManager().finishWaiting();
        }
    }


    class GetWorkReceiver extends BroadcastReceiver{

        @Override
        public void onReceive(Context context, Intent intent) {
            // Closing the affected screens is handed to AppManager.finishWorkCarLineBookingWork.
            AppManager.getAppManager().finishWorkCarLineBookingWork();
        }
    }


    class LocFailReceiver extends BroadcastReceiver{

        @Override
        public void onReceive(Context context, Intent intent) {
            // The dialog cannot be cancelled by touching outside or pressing back, so the user has
            // to press OK, which opens this app's details page in system settings.
            if(locFailedDialog == null) {
                locFailedDialog = new AlertDialog.Builder(context).setTitle(context.getString(R.string.hint)).setMessage(context.getString(R.string.lc_failed))
                        .setPositiveButton(context.getString(R.string.ok), new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                                PackageManager pm = getPackageManager();
                                PackageInfo pi;
                                // If getPackageInfo throws NameNotFoundException, packageName
                                // stays empty and the settings intent is built from the bare
                                // "package:" scheme.
                                String packageName = "";
                                try {
                                    pi = pm.getPackageInfo(getPackageName(), 0);
                                    packageName = pi.packageName;
                                } catch (PackageManager.NameNotFoundException e) {
                                    e.printStackTrace();
                                }
                                Uri packageURI = Uri.parse("package:" + packageName);
                                Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, packageURI);
                                startActivity(intent);
                            }
                        }).create();
                locFailedDialog.setCanceledOnTouchOutside(false);
                locFailedDialog.setCancelable(false);
            }
            // The dialog is shown only when it is not already visible and only in WorkActivity or
            // LoginActivity; other activities build it but never show it.
            if (!locFailedDialog.isShowing() && (BaseActivity.this instanceof WorkActivity || BaseActivity.this instanceof LoginActivity)) {
                locFailedDialog.show();
            }
        }
    }
}
