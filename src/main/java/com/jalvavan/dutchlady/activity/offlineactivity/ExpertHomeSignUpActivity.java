/*
 * Shows the confirmation screen after a sign-up for an expert home visit. onCreate inflates the
 * layout, binds mNumber, and then has init set up the action bar and show the "number" intent
 * extra in mNumber. onResume and onPause bracket the page for MobclickAgent tracking under one
 * page name.
 */
package com.jalvavan.dutchlady.activity.offlineactivity;

import android.os.Bundle;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.jalvavan.dutchlady.R;
import com.jalvavan.dutchlady.base.BaseActivity;
import com.jalvavan.dutchlady.widget.ActionBar;
import com.umeng.analytics.MobclickAgent;

public class ExpertHomeSignUpActivity extends BaseActivity {

    @Bind(R.id.appointment_number)
    protected TextView mNumber;

    private ActionBar mActionBar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_expert_home_signup);
        // Binding has to come after setContentView, because it looks up appointment_number in the
        // inflated layout, and init needs mNumber to be set.
        ButterKnife.bind(this);
        init();
    }

    private void init() {
        mActionBar = (ActionBar) findViewById(R.id.action_bar);
        mActionBar.setTitle(getString(R.string.export_home));
        mActionBar.setFunctionVisible(false);
        mActionBar.setBackVisible(true);
        mActionBar.setOnBackListener(this);

        // If the "number" extra is missing, getStringExtra returns null and string concatenation
        // prints it as the text "null" after the prefix.
        mNumber.setText("预约号："+getIntent().getStringExtra("number"));
    }

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onPageStart("专家入户-成功");
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("专家入户-成功");
    }
}
