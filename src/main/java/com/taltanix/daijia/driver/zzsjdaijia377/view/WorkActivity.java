package com.taltanix.daijia.driver.zzsjdaijia377.view;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.taltanix.daijia.driver.zzsjdaijia377.R;

public class WorkActivity extends BaseActivity {
    private TextView status;
    private View noNetBar;
    private View newNotice;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_work);
        status = (TextView) findViewById(R.id.status);
        noNetBar = findViewById(R.id.no_net_bar);
        newNotice = findViewById(R.id.new_notice);
        setStateBar();
        checkGps();
    }

    public void showNoInternet() {
        noNetBar.setVisibility(View.VISIBLE);
    }

    public void showInternetReconned() {
        noNetBar.setVisibility(View.GONE);
    }

    public void refreshNotice() {
        newNotice.setVisibility(View.VISIBLE);
    }

    public void tuisongOffline() {
        status.setText(R.string.offline);
    }
}
