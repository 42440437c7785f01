/*
 * Shows one offline activity handed in through the intent and lets the user sign up for it.
 * onCreate sets the layout, binds the views, then init fills them from the serialized "info"
 * extra. onClick either opens the organiser's member page or calls campaignRegistration, which
 * sends the campaign id through SoapNetworkManager with the back key locked until the callback
 * answers. mActivityInfo, read once in init, is the state both click paths rely on. Analytics page
 * start and end are paired in onResume and onPause.
 */
package com.jalvavan.dutchlady.activity.offlineactivity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.jalvavan.dutchlady.R;
import com.jalvavan.dutchlady.activity.MemberInfoActivity;
import com.jalvavan.dutchlady.base.BaseActivity;
import com.jalvavan.dutchlady.base.BaseResponse;
import com.jalvavan.dutchlady.model.NetworkCallback;
import com.jalvavan.dutchlady.model.SoapNetworkManager;
import com.jalvavan.dutchlady.model.entity.ActivityInfo;
import com.jalvavan.dutchlady.widget.ActionBar;
import com.jalvavan.dutchlady.widget.MyPhotoView;
import com.umeng.analytics.MobclickAgent;

/**
 * 活动详情及报名界面。
 */
public class AttendAcitivityDetailActivity extends BaseActivity {
    /**
     * Disabled and greyed by init when the activity is already full, so a full activity cannot be
     * registered for from here.
     */
    @Bind(R.id.sign_up)
    protected Button mSignUpBtn;

    private ActionBar mActionBar;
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
    @Bind(R.id.activity_img)
    protected MyPhotoView mImg;

    /**
     * Read from the intent in init; it stays null when the extra is missing, and the views then
     * keep their layout defaults.
     */
    private ActivityInfo mActivityInfo;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_attend_activity_detail);
        // Binding must follow setContentView so the ids exist, and precede init, which writes to
        // the bound fields.
        ButterKnife.bind(this);
        init();
    }

    private void init() {
        mActionBar = (ActionBar) findViewById(R.id.action_bar);
        mActionBar.setTitle(getString(R.string.mother_tea));
        mActionBar.setFunctionVisible(false);
        mActionBar.setOnBackListener(this);
        mActionBar.setBackVisible(true);
        // The "info" extra must hold a serialized ActivityInfo; any other serializable type makes
        // this cast throw.
        mActivityInfo = (ActivityInfo)getIntent().getSerializableExtra("info");
        if(mActivityInfo != null){
            // The head image is set only for a non-empty URL; otherwise the view keeps its default
            // picture.
            if(mActivityInfo.getHead_img() != null && !mActivityInfo.getHead_img().isEmpty()){
                mHeadImg.setImageURI(Uri.parse(mActivityInfo.getHead_img()));
            }
            mLaunchName.setText(mActivityInfo.getMember_name());
            mTitle.setText(mActivityInfo.getTitle());
            mDate.setText(mActivityInfo.getCampaign_date());
            mAddress.setText(mActivityInfo.getAddress());
            // The empty-string concatenation turns the number into text, so a count of 12 shows as
            // "12".
            mCount.setText("" + mActivityInfo.getCount());
            mSignCount.setText(""+mActivityInfo.getPlaces());
            // Only a sponsor value of exactly "1" checks yes; null or any other value, such as
            // "0", checks no.
            if(mActivityInfo.getSponsor() != null && mActivityInfo.getSponsor().equals("1")){
                mYes.setChecked(true);
            }else{
                mNo.setChecked(true);
            }

            //这两个按钮只是用于显示，不能点击，所以初始化完成后禁止再点击操作它们。
            mYes.setEnabled(false);
            mNo.setEnabled(false);

            if(mActivityInfo.getCampaign_img() != null && !mActivityInfo.getCampaign_img().isEmpty()) {
                mImg.setImageURI(Uri.parse(mActivityInfo.getCampaign_img()));
            }

            // With places equal to count, for example 20 of 20, the button gets the full label and
            // the grey selector, and is disabled so no tap reaches campaignRegistration.
            if (mActivityInfo.getPlaces() == mActivityInfo.getCount()) {
                mSignUpBtn.setText("报名已满");
                mSignUpBtn.setBackground(getResources().getDrawable(R.drawable.btn_gray_selector));
                mSignUpBtn.setEnabled(false);
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The page name must match the one passed to onPageEnd in onPause so the analytics library
        // pairs the two calls.
        MobclickAgent.onPageStart("妈妈下午茶-详情");
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("妈妈下午茶-详情");
    }

    @OnClick({
            R.id.personal_information,//个人信息
            R.id.sign_up,//报名
    })
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.personal_information:
                Intent memberInfoIntent = new Intent(this, MemberInfoActivity.class);
                // The organiser's member id goes to the member page, and finish closes this screen
                // so going back from there does not return here.
                memberInfoIntent.putExtra("member_id", mActivityInfo.getMember_id());
                startActivity(memberInfoIntent);
                finish();
                break;
            case R.id.sign_up:
                campaignRegistration();
                break;

            default:
                break;
        }
    }


    private void campaignRegistration() {
        // The back key stays locked while the request runs; each callback branch unlocks it, the
        // success branch after finishing this screen.
        lockBackKey();
        SoapNetworkManager.getInstance().campaignRegistration(
                AttendAcitivityDetailActivity.this,
                mActivityInfo.getCampaign_id(),
                new NetworkCallback() {
                    @Override
                    public void onSuccess(String resultCode, BaseResponse response) {
                        Intent intent = new Intent(AttendAcitivityDetailActivity.this, AfternoonTeaAttendSuccessActivity.class);
                        // The message is built from the title view's text, which init filled from
                        // the activity info.
                        intent.putExtra("message", "您的" + mTitle.getText() + "申请已经提交");
                        startActivity(intent);
                        finish();
                        unlockBackKey();
                    }

                    @Override
                    public void onFailed(String resultCode, BaseResponse response) {
                        // On failure the server's message is shown and the screen stays open, so
                        // the user can tap sign-up again.
                        Toast.makeText(AttendAcitivityDetailActivity.this, response.msg, Toast.LENGTH_SHORT).show();
                        unlockBackKey();
                    }
                });
    }
}
