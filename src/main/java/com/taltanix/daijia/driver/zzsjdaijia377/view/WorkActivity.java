/*
 * The launcher screen: after BaseActivity setup it inflates activity_work, applies the status bar
 * and checks GPS. Its public methods toggle the no-network bar, reveal the notice marker and show
 * the offline status.
 */
package com.taltanix.daijia.driver.zzsjdaijia377.view;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.taltanix.daijia.driver.zzsjdaijia377.R;

public class WorkActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must come before the view lookups below, which find nothing until a layout is set.
        setContentView(R.layout.activity_work);
        setStateBar();
        checkGps();
    }

    public void showNoInternet() {
        findViewById(R.id.no_net_bar).setVisibility(View.VISIBLE);
    }

    public void showInternetReconned() {
        findViewById(R.id.no_net_bar).setVisibility(View.GONE);
    }

    public void refreshNotice() {
        findViewById(R.id.new_notice).setVisibility(View.VISIBLE);
    }

    public void tuisongOffline() {
        ((TextView) findViewById(R.id.status)).setText(R.string.offline);
    }
}
