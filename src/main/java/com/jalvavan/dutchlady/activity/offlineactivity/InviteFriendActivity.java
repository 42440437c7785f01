/*
 * Prefills a greeting from the logged-in member's name and, when the toolbar send action is
 * tapped, posts the trimmed text with inviteFriend for the friend id passed in. Success shows a
 * toast and closes the screen.
 */
package com.jalvavan.dutchlady.activity.offlineactivity;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import com.jalvavan.dutchlady.R;
import com.jalvavan.dutchlady.base.BaseActivity;
import com.jalvavan.dutchlady.base.BaseResponse;
import com.jalvavan.dutchlady.model.NetworkCallback;
import com.jalvavan.dutchlady.model.SoapNetworkManager;
import com.jalvavan.dutchlady.model.UserManager;
import com.jalvavan.dutchlady.utils.ToastUtil;
import com.umeng.analytics.MobclickAgent;

/**
 * Invites the member of the "friend_id" extra as a friend, with a typed message.
 */
public class InviteFriendActivity extends BaseActivity {
    private EditText mContent;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_invite_friend);
        initToolbar(true);
        setToolbarText("添加好友");
        getCustomerActionBar().setFunctionVisible(true);
        getCustomerActionBar().setFunctionTitle("发送");
        mContent = (EditText) findViewById(R.id.invite_content);
        String name = UserManager.getInstance().getLoginUser().getName();
        // Without a name the message box starts empty.
        if (name != null && !name.isEmpty()) {
            mContent.setText("我是" + name);
        }
    }

    @Override
    public void onOtherClick(View v) {
        // There is no length check, so an empty message is sent as an empty string; back stays
        // locked until the server answers, and success unlocks it before finishing.
        lockBackKey();
        SoapNetworkManager.getInstance().inviteFriend(this, getIntent().getStringExtra("friend_id"),
                mContent.getText().toString().trim(), new NetworkCallback() {
                    @Override
                    public void onSuccess(String resultCode, BaseResponse response) {
                        unlockBackKey();
                        ToastUtil.show(InviteFriendActivity.this, "邀请已发送，请等待对方确认");
                        finish();
                    }

                    @Override
                    public void onFailed(String resultCode, BaseResponse response) {
                        onRequestFailed(response.msg);
                    }
                });
    }

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onPageStart("添加好友");
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("添加好友");
    }
}
