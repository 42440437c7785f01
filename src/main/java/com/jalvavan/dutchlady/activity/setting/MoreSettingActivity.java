/*
 * Builds a settings hub that shows the logged-in user's name and head image and routes twelve
 * clickable entries to other screens. onClick, bound through ButterKnife, opens a fixed activity
 * for eleven of the ids. The small-card entry instead fetches card status over SOAP, then opens
 * UploadSmallCardActivity with the parsed CardInfo. Each onResume asks the server for the member
 * record, passes it to the shared UserManager login user, and redraws the name and image.
 * lockBackKey and unlockBackKey bracket the card query, with the unlock called on both success and
 * failure.
 */
package com.jalvavan.dutchlady.activity.setting;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.ButterKnife;
import butterknife.OnClick;

import com.jalvavan.dutchlady.R;
import com.jalvavan.dutchlady.activity.BarcodeActivity;
import com.jalvavan.dutchlady.activity.MyAccountActivity;
import com.jalvavan.dutchlady.activity.UploadSmallCardActivity;
import com.jalvavan.dutchlady.base.BaseActivity;
import com.jalvavan.dutchlady.base.BaseResponse;
import com.jalvavan.dutchlady.model.NetworkCallback;
import com.jalvavan.dutchlady.model.SoapNetworkManager;
import com.jalvavan.dutchlady.model.UserManager;
import com.jalvavan.dutchlady.model.entity.CardInfo;
import com.jalvavan.dutchlady.model.entity.UserInfo;
import com.jalvavan.dutchlady.model.jsonback.JsonLoginBack;
import com.jalvavan.dutchlady.utils.Utils;
import com.jalvavan.dutchlady.widget.ActionBar;
import com.jalvavan.dutchlady.widget.MyPhotoView;
import com.google.gson.Gson;
import com.umeng.analytics.MobclickAgent;

public class MoreSettingActivity extends BaseActivity {

    private ActionBar mActionBar;
    private MyPhotoView mPhotoImg;
    private TextView mName;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_more_setting);
        ButterKnife.bind(this);
        init();
    }

    private void init() {

        mActionBar = (ActionBar) findViewById(R.id.action_bar);
        mActionBar.setTitle("更多设置");
        mActionBar.setBackVisible(true);
        mActionBar.setFunctionVisible(false);
        mActionBar.setOnBackListener(this);
        mName = (TextView)findViewById(R.id.name);
        // Name and image are set only when present, so the layout's defaults stay otherwise.
        // refreshMember repeats these checks after fetching fresh data.
        if (UserManager.getInstance().getLoginUser().getName() != null)
            mName.setText(UserManager.getInstance().getLoginUser().getName());
        mPhotoImg = (MyPhotoView) findViewById(R.id.head_icon);
        if (UserManager.getInstance().getLoginUser().getHead_url() != null)
            mPhotoImg.setImageURI(Utils.uri(UserManager.getInstance().getLoginUser().getHead_url()));

    }

    /**
     * Every id in this list needs a matching case below. An id listed here without a case is bound
     * but does nothing when clicked.
     */
    @OnClick({R.id.addbaby, R.id.buy_history, R.id.point_repair, R.id.my_redee, R.id.other, R.id.my_friend, R.id.product_review, R.id.my_focus, R.id.personal_information, R.id.my_accout, R.id.share_code, R.id.small_card})
    public void onClick(View v) {
        Intent intent;
        switch (v.getId()) {
            case R.id.addbaby:
                intent = new Intent(this, MyBabyActivity.class);
                startActivity(intent);
                break;
            case R.id.buy_history:
                intent = new Intent(this, OrderActivity.class);
                startActivity(intent);
                break;
            case R.id.my_accout:
                intent = new Intent(this, MyAccountActivity.class);
                startActivity(intent);
                break;
            case R.id.point_repair:
                intent = new Intent(this, PointRepairActivity.class);
                startActivity(intent);
                break;
            case R.id.my_redee:
                intent = new Intent(this, GiftActivity.class);
                startActivity(intent);
                break;
            case R.id.other:
                intent = new Intent(this, OtherActivity.class);
                startActivity(intent);
                break;
            case R.id.my_friend:
                intent = new Intent(this, MyFriendActivity.class);
                startActivity(intent);
                break;
            // Opens FollowBabyActivity without a "type" extra, which puts that screen in its
            // follow mode.
            case R.id.my_focus:
                intent = new Intent(this, FollowBabyActivity.class);
                startActivity(intent);
                break;
            case R.id.personal_information:
                intent = new Intent(this, EditInfoActivity.class);
                startActivity(intent);
                break;
            case R.id.share_code:
                intent = new Intent(this, ShareCodeActivity.class);
                startActivity(intent);
                break;
            case R.id.product_review:
                intent = new Intent(this, BarcodeActivity.class);
                startActivity(intent);
                break;
            // The small-card entry waits for the server reply before opening anything.
            case R.id.small_card:
                queryCardStatus();
                break;
        }
    }

    private void refreshMember() {
        SoapNetworkManager.getInstance().queryMember(this, new NetworkCallback() {
            @Override
            public void onSuccess(String resultCode, BaseResponse response) {
                Log.e("queryMember",response.msg);
                Gson gson = new Gson();
                // The parsed JsonLoginBack is handed to parseFlash on the existing login user
                // object instead of replacing that object.
                UserInfo info = UserManager.getInstance().getLoginUser();
                JsonLoginBack back = gson.fromJson(response.msg, JsonLoginBack.class);
                info.parseFlash(back);
                UserManager.getInstance().getLoginUser().setHead_url(UserManager.getInstance().getLoginUser().getHead_url());
                if (UserManager.getInstance().getLoginUser().getName() != null)
                    mName.setText(UserManager.getInstance().getLoginUser().getName());
                if (UserManager.getInstance().getLoginUser().getHead_url() != null)
                    mPhotoImg.setImageURI(Utils.uri(UserManager.getInstance().getLoginUser().getHead_url()));

                unlockBackKey();
            }

            @Override
            public void onFailed(String resultCode, BaseResponse response) {

            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Refetches the member on each resume, so the name and image are redrawn after returning
        // from any screen opened here.
        refreshMember();
        MobclickAgent.onPageStart("更多设置");
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("更多设置");
    }

    private void queryCardStatus() {
        // Locked before the request is sent. Each of the two callbacks unlocks, so the lock is
        // released whichever one runs.
        lockBackKey();
        SoapNetworkManager.getInstance().queryCardStatus(this, new NetworkCallback() {
            @Override
            public void onSuccess(String resultCode, BaseResponse response) {

                Log.e("queryCardStatus",response.msg);

                Gson gson = new Gson();

                // response.msg holds the card status as JSON. It is parsed into a CardInfo, which
                // goes to UploadSmallCardActivity as the "card_info" extra.
                CardInfo info = gson.fromJson(response.msg, CardInfo.class);
                Intent intent = new Intent(MoreSettingActivity.this, UploadSmallCardActivity.class);
                intent.putExtra("card_info", info);
                startActivity(intent);
                unlockBackKey();

            }

            @Override
            public void onFailed(String resultCode, BaseResponse response) {
                // On failure no screen opens. The server message is shown, and the back key is
                // released.
                Toast.makeText(MoreSettingActivity.this, response.msg, Toast.LENGTH_SHORT).show();
                unlockBackKey();
            }
        });
    }

}
