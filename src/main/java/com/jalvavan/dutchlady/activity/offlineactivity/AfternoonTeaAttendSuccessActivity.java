/*
 * Shows the success text passed in the "message" extra, and its single button only finishes the
 * activity, returning to whatever screen started it.
 */
package com.jalvavan.dutchlady.activity.offlineactivity;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.jalvavan.dutchlady.R;
import com.jalvavan.dutchlady.base.BaseActivity;
import com.umeng.analytics.MobclickAgent;

/**
 * Confirms a submitted sign-up or launch with the "message" extra.
 */
public class AfternoonTeaAttendSuccessActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_attend_success);
        initToolbar(true);
        setToolbarText("提交成功");
        ((TextView) findViewById(R.id.success_message)).setText(getIntent().getStringExtra("message"));
        findViewById(R.id.success_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onPageStart("提交成功");
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("提交成功");
    }
}
