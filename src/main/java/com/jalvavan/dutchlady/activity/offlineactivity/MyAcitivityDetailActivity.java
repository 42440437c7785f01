/*
 * Shows one offline activity, read from the serialized ActivityInfo passed in the intent, as a
 * read-only page. onCreate binds the views, and init copies the info's fields into them, checking
 * one sponsor radio button and then disabling both. A click on the organizer area opens that
 * member's info, and a click on the sign-up row opens SignUpConfirmActivity with the campaign id.
 * Both clicks finish this screen. onClick reads its ids from mActivityInfo, which init sets.
 */
package com.jalvavan.dutchlady.activity.offlineactivity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.jalvavan.dutchlady.R;
import com.jalvavan.dutchlady.activity.MemberInfoActivity;
import com.jalvavan.dutchlady.base.BaseActivity;
import com.jalvavan.dutchlady.model.entity.ActivityInfo;
import com.jalvavan.dutchlady.widget.ActionBar;
import com.jalvavan.dutchlady.widget.MyPhotoView;
import com.umeng.analytics.MobclickAgent;

public class MyAcitivityDetailActivity extends BaseActivity {

    @Bind(R.id.head_icon)
    protected MyPhotoView mHeadImg;

    @Bind(R.id.launch_name)
    protected TextView mLaunchName;

    @Bind(R.id.activity_title)
    protected TextView mTitle;

    @Bind(R.id.activity_date)
    protected TextView mDate;

    @Bind(R.id.head_address)
    protected TextView mHeadAddress;

    @Bind(R.id.address)
    protected TextView mAddress;

    @Bind(R.id.count)
    protected TextView mCount;

    @Bind(R.id.sign_count)
    protected TextView mSignCount;

    @Bind(R.id.radio_group)
    protected RadioGroup mRadioGroup;

    @Bind(R.id.yes)
    protected RadioButton mYes;

    @Bind(R.id.no)
    protected RadioButton mNo;

    @Bind(R.id.ll_signup)
    protected RelativeLayout mRlSignup;

    @Bind(R.id.activity_img)
    protected MyPhotoView mImg;

    private ActionBar mActionBar;

    private ActivityInfo mActivityInfo;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_activity_detail);
        ButterKnife.bind(this);
        init();
    }

    private void init() {
        mActionBar = (ActionBar) findViewById(R.id.action_bar);
        mActionBar.setTitle(getString(R.string.mother_tea));
        mActionBar.setFunctionVisible(false);
        mActionBar.setOnBackListener(this);
        mActionBar.setBackVisible(true);

        if (getIntent() != null) {
            // A type of "1" hides the sign-up row, so it cannot be clicked in that mode; any other
            // value, or no value, leaves the row shown. The null check comes first, so equals is
            // never called on null.
            if (getIntent().getStringExtra("type") != null && getIntent().getStringExtra("type").equals("1")) {
                mRlSignup.setVisibility(View.GONE);
            }

            mActivityInfo = (ActivityInfo) getIntent().getSerializableExtra("activityInfo");
            // An image is loaded only from a non-empty URL; otherwise the view keeps the image its
            // layout gives it.
            if (mActivityInfo.getHead_img() != null && !mActivityInfo.getHead_img().isEmpty()) {
                mHeadImg.setImageURI(Uri.parse(mActivityInfo.getHead_img()));
            }
            mLaunchName.setText(mActivityInfo.getMember_name());
            mTitle.setText(mActivityInfo.getTitle());
            mDate.setText(mActivityInfo.getCampaign_date());
            mAddress.setText(mActivityInfo.getAddress());
            // Appending "" makes the counts strings. Passing an int to setText would instead make
            // TextView look it up as a string resource id.
            mCount.setText(mActivityInfo.getCount() + "");
            mSignCount.setText(mActivityInfo.getPlaces() + "");

            // Only a sponsor value of exactly "1" checks yes; any other value checks no. Both
            // buttons are then disabled, so the choice is for display only.
            if (mActivityInfo.getSponsor().equals("1")) {
                mYes.setChecked(true);
            } else {
                mNo.setChecked(true);
            }
            mYes.setEnabled(false);
            mNo.setEnabled(false);

            if (mActivityInfo.getCampaign_img() != null && !mActivityInfo.getCampaign_img().isEmpty()) {
                mImg.setImageURI(Uri.parse(mActivityInfo.getCampaign_img()));
            }

        }

    }

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onPageStart("我的活动-详细");
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("我的活动-详细");
    }

    @OnClick({R.id.personal_information, R.id.ll_signup})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.personal_information:
                Intent memberInfoIntent = new Intent(this, MemberInfoActivity.class);
                memberInfoIntent.putExtra("member_id", mActivityInfo.getMember_id());
                startActivity(memberInfoIntent);
                // finish closes this screen, so pressing back from the member or sign-up screen
                // does not return here.
                finish();
                break;
            case R.id.ll_signup:
                Intent signUpConfirmIntent = new Intent(this, SignUpConfirmActivity.class);
                signUpConfirmIntent.putExtra("campaign_id", mActivityInfo.getCampaign_id());
                startActivity(signUpConfirmIntent);
                finish();
                break;
        }
    }
}
