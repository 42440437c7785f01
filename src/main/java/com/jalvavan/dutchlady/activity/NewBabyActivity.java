/*
 * Offers two choices, born baby or expected baby, and either one opens CreateBabyInfoActivity
 * marked as part of registration. The screen finishes right after, so going back from the next
 * screen does not return here.
 */
package com.jalvavan.dutchlady.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.jalvavan.dutchlady.R;
import com.jalvavan.dutchlady.base.BaseActivity;
import com.umeng.analytics.MobclickAgent;

/**
 * After sign-up without a baby: born or expected, then CreateBabyInfoActivity in the register
 * flow ("type" "1" marks an expected baby).
 */
public class NewBabyActivity extends BaseActivity implements View.OnClickListener {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_new_baby);
        initToolbar(false);
        setToolbarText("添加宝宝");
        findViewById(R.id.baby_born).setOnClickListener(this);
        findViewById(R.id.baby_expected).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent(this, CreateBabyInfoActivity.class);
        // Both choices carry the register marker; only the expected choice adds "type", so a born
        // baby arrives with no type extra at all.
        intent.putExtra("register", "register");
        if (v.getId() == R.id.baby_expected) {
            intent.putExtra("type", "1");
        }
        startActivity(intent);
        finish();
    }

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onPageStart("添加宝宝");
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("添加宝宝");
    }
}
