/*
 * Shows another member's profile. It reads a member_id extra from the launching Intent, queries
 * that member through SoapNetworkManager, and parses the JSON response with Gson into an
 * ActivityMemberInfo. That result fills the title, name, gender, birthday, signature and photo.
 * The action bar's function button offers to add the member as a friend; onOtherClick works from
 * the stored query result, so it does nothing until the query succeeds, and it refuses when the
 * member is the logged-in user.
 */
package com.jalvavan.dutchlady.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.jalvavan.dutchlady.R;
import com.jalvavan.dutchlady.activity.offlineactivity.InviteFriendActivity;
import com.jalvavan.dutchlady.base.BaseActivity;
import com.jalvavan.dutchlady.base.BaseResponse;
import com.jalvavan.dutchlady.model.NetworkCallback;
import com.jalvavan.dutchlady.model.SoapNetworkManager;
import com.jalvavan.dutchlady.model.UserManager;
import com.jalvavan.dutchlady.model.entity.ActivityMemberInfo;
import com.jalvavan.dutchlady.utils.ToastUtil;
import com.jalvavan.dutchlady.utils.Utils;
import com.jalvavan.dutchlady.widget.ActionBar;
import com.jalvavan.dutchlady.widget.MyPhotoView;
import com.google.gson.Gson;
import com.umeng.analytics.MobclickAgent;

public class MemberInfoActivity extends BaseActivity {

    @Bind(R.id.head_icon)
    protected MyPhotoView mPhotoImg;
    @Bind(R.id.name)
    protected TextView mName;
    @Bind(R.id.gender)
    protected TextView mGender;
    @Bind(R.id.birthday)
    protected TextView mBirthday;
    @Bind(R.id.description)
    protected TextView mDescription;

    private ActionBar mActionBar;
    /**
     * Null until onSuccess; this is the only state shared between the query callback and
     * onOtherClick.
     */
    private ActivityMemberInfo mActivityMemberInfo;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_member_info);
        // Binding comes before init, because init starts the query whose callback writes into the
        // bound views.
        ButterKnife.bind(this);
        init();
    }

    private void init(){
        mActionBar = (ActionBar)findViewById(R.id.action_bar);
        mActionBar.setBackVisible(true);
        mActionBar.setFunctionVisible(true);
        mActionBar.setFunctionTitle("加为好友");
        mActionBar.setOnBackListener(this);

        requestSoap();

    }
    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onPageStart("查看会员信息");
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("查看会员信息");
    }

    @Override
    public void onOtherClick(View v) {
        // Nothing to add until the member query has answered.
        if(mActivityMemberInfo == null) {
            return;
        }
        // Ids are compared as strings, with the logged-in id converted through String.valueOf, so
        // id 42 matches only the exact text "42" and not "042".
        if(mActivityMemberInfo.getMember_id().equals(String.valueOf(UserManager.getInstance().getLoginUser().getMember_id()))) {
            ToastUtil.show(MemberInfoActivity.this, "不能添加自己为好友哦");
        } else {
            Intent intent = new Intent(this, InviteFriendActivity.class);
            // The member's id is handed on as the "friend_id" extra.
            intent.putExtra("friend_id", mActivityMemberInfo.getMember_id());
            startActivity(intent);
        }
    }

    private void requestSoap(){
        // getStringExtra gives null when the extra is absent, and that value goes to the query as
        // it is.
        String member_id = getIntent().getStringExtra("member_id");
        SoapNetworkManager.getInstance().queryMemberById(this,member_id, new NetworkCallback() {
            @Override
            public void onSuccess(String resultCode, BaseResponse response) {
                Gson gson = new Gson();
                mActivityMemberInfo = gson.fromJson(response.msg,ActivityMemberInfo.class);
                mActionBar.setTitle(mActivityMemberInfo.getName());
                mName.setText(mActivityMemberInfo.getName());
                // "1" and "2" map to the two gender labels, and any other non-empty value clears
                // the text; a null or empty gender leaves the layout's own text in place.
                if(mActivityMemberInfo.getGender() != null && !mActivityMemberInfo.getGender().isEmpty()){
                    mGender.setText(mActivityMemberInfo.getGender().equals("1") ? "男" : (mActivityMemberInfo.getGender().equals("2") ? "女" : ""));
                }

                mBirthday.setText(mActivityMemberInfo.getBirthday());
                mDescription.setText(mActivityMemberInfo.getSignature());

                // The photo is set only for a non-empty head_url, converted through Utils.uri;
                // otherwise the view keeps its default image.
                if(mActivityMemberInfo.getHead_url() !=null && !mActivityMemberInfo.getHead_url().isEmpty()){
                    mPhotoImg.setImageURI(Utils.uri(mActivityMemberInfo.getHead_url()));
                }


            }

            @Override
            public void onFailed(String resultCode, BaseResponse response) {
                // On failure mActivityMemberInfo stays null, so the friend button stays inert.
                Toast.makeText(MemberInfoActivity.this,response.msg,Toast.LENGTH_SHORT).show();
            }
        });
    }
}
