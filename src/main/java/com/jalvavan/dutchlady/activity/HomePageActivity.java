/*
 * Main screen after login: it hosts five tab fragments switched by a BaseFragmentManager bound to
 * the NavigationBar, and starts the user's chat session. On creation it requests the friend list,
 * logs into the EMClient chat service with the stored Huanxin password or registers first and logs
 * in with the password the server returns, then builds the tabs and asks for the unread notice
 * count to show on the navigation bar. These network calls are started in sequence but not
 * awaited, so their callbacks may arrive in any order. The back key is intercepted to ask for
 * confirmation before finishing.
 */
package com.jalvavan.dutchlady.activity;

import android.app.Dialog;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.jalvavan.dutchlady.R;
import com.jalvavan.dutchlady.base.BaseActivity;
import com.jalvavan.dutchlady.base.BaseFragment;
import com.jalvavan.dutchlady.base.BaseResponse;
import com.jalvavan.dutchlady.fragment.AfterNoonTeaFragment;
import com.jalvavan.dutchlady.fragment.GrowthFragment;
import com.jalvavan.dutchlady.fragment.MessageFragment;
import com.jalvavan.dutchlady.fragment.MoreFragment;
import com.jalvavan.dutchlady.fragment.ViewPagerFragment;
import com.jalvavan.dutchlady.model.ActivityStackManager;
import com.jalvavan.dutchlady.model.BaseFragmentManager;
import com.jalvavan.dutchlady.model.FriendManager;
import com.jalvavan.dutchlady.model.NetworkCallback;
import com.jalvavan.dutchlady.model.SoapNetworkManager;
import com.jalvavan.dutchlady.model.UserManager;
import com.jalvavan.dutchlady.model.entity.FriendInfo;
import com.jalvavan.dutchlady.model.entity.NoticeCountInfo;
import com.jalvavan.dutchlady.model.entity.UserInfo;
import com.jalvavan.dutchlady.utils.Utils;
import com.jalvavan.dutchlady.widget.NavigationBar;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.hyphenate.EMCallBack;
import com.hyphenate.chat.EMClient;

import java.util.ArrayList;
import java.util.List;

public class HomePageActivity extends BaseActivity {
    /**
     * Fragments are created with the activity and live as long as it does; their order in
     * mFragments is fixed in init.
     */
    private ViewPagerFragment viewPagerFragment = new ViewPagerFragment();
    private GrowthFragment growthFragment = new GrowthFragment();
    private AfterNoonTeaFragment afterNoonTeaFragment = new AfterNoonTeaFragment();
    private MessageFragment messageFragment = new MessageFragment();
    private MoreFragment moreFragment = new MoreFragment();
    private ArrayList<BaseFragment> mFragments;

    private BaseFragmentManager mBaseFragmentManager;
    private NavigationBar mNavigationBar;

    // model层初始化
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Phones are locked to portrait; on a pad the orientation is left to the system.
        if (!Utils.mIsPad) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }

        setContentView(R.layout.activity_home_page);
        // 查询环信好友
        UserInfo user = UserManager.getInstance().getLoginUser();
        // Friend query runs independently of the chat login below and does not wait for it.
        queryFriend();
        // A stored non-empty password logs in directly; otherwise registration runs first and its
        // response message is used as the new password.
        if (user.getHuanxinpwd() != null && !user.getHuanxinpwd().isEmpty()) {
            loginHuanXin(String.valueOf(user.getMember_id()), user.getHuanxinpwd());
        } else {
            SoapNetworkManager.getInstance().registerHuanxin(this, new NetworkCallback() {
                @Override
                public void onSuccess(String resultCode, BaseResponse response) {
                    loginHuanXin(String.valueOf(UserManager.getInstance().getLoginUser().getMember_id()),
                            response.msg);
                }

                @Override
                public void onFailed(String resultCode, BaseResponse response) {

                }
            });
        }

        init();
    }

    // 查询环信好友
    private void queryFriend() {
        SoapNetworkManager.getInstance().queryFriends(this, new NetworkCallback() {
            @Override
            public void onSuccess(String resultCode, BaseResponse response) {
                Gson gson = new Gson();
                // Existing friends are cleared before the parsed list is stored, so the manager
                // holds only the latest response.
                FriendManager.clear();
                // The response message is expected to be a JSON array of FriendInfo objects.
                ArrayList<FriendInfo> list = gson.fromJson(response.msg,
                        new TypeToken<List<FriendInfo>>() {
                        }.getType());
                FriendManager.getInstance().setFriends(list);
            }

            @Override
            public void onFailed(String resultCode, BaseResponse response) {
                // On failure the server's message is shown as a toast; the previous friend list is
                // not cleared here.
                Toast.makeText(HomePageActivity.this, response.msg, Toast.LENGTH_SHORT).show();
            }
        });
    }

    // 登录环信
    private void loginHuanXin(String name, String password) {
        EMClient.getInstance().login(name, password, new EMCallBack() {

            @Override
            public void onSuccess() {
                // 加载所有群组和会话到内存
                EMClient.getInstance().groupManager().loadAllGroups();
                EMClient.getInstance().chatManager().loadAllConversations();
                Log.e("main", "登录聊天服务器成功！");
            }

            @Override
            public void onProgress(int progress, String status) {

            }

            @Override
            public void onError(int code, final String message) {
                // Login errors are only logged; code and message are not shown to the user.
                Log.e("main", "登录聊天服务器失败！");
            }

        });
    }


    // ui层初始化

    private void init() {
        // Registers this activity with the shared activity stack.
        ActivityStackManager.getInstance().pushActivity(this);

        mFragments = new ArrayList<>();
        // The order of this list is the order handed to BaseFragmentManager along with the
        // navigation bar.
        mFragments.add(viewPagerFragment);
        mFragments.add(growthFragment);
        mFragments.add(afterNoonTeaFragment);
        mFragments.add(messageFragment);
        mFragments.add(moreFragment);

        mNavigationBar = (NavigationBar) findViewById(R.id.navigation_bar);
        mBaseFragmentManager = new BaseFragmentManager(this,
                mFragments, R.id.tab_content, mNavigationBar);
        // Runs after mNavigationBar is assigned, because the success callback writes the count
        // into it through setNoticeCount.
        queryNoticeCount();
    }

    private void queryNoticeCount() {
        SoapNetworkManager.getInstance().queryNoticeCount(this, new NetworkCallback() {
            @Override
            public void onSuccess(String resultCode, BaseResponse response) {
                Gson gson = new Gson();
                NoticeCountInfo info = gson.fromJson(response.msg, NoticeCountInfo.class);
                // Both counts arrive as strings and are added as integers, for example check "2"
                // and notice "3" put 5 on the message corner; a non-numeric value makes
                // Integer.valueOf throw.
                setNoticeCount(Integer.valueOf(info.getCheck()) + Integer.valueOf(info.getNotice()));
            }

            @Override
            public void onFailed(String resultCode, BaseResponse response) {

            }
        });
    }

    /**
     * Public so other code can update the message corner count directly.
     */
    public void setNoticeCount(int count) {
        mNavigationBar.setMessageCornerText(count);
    }

    // 退出
    @Override
    public void finish() {
        super.finish();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean result;
        // The back key is consumed and returns true, so the default back handling never finishes
        // the activity; it only closes through the dialog.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            quit();
            result = true;
        } else {
            result = super.onKeyDown(keyCode, event);
        }
        return result;
    }

    private void quit() {
        // Reuses the verify-code dialog layout, relabelling its title and retry button for
        // quitting.
        final Dialog dialog = new Dialog(this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_verify_code);
        TextView title = (TextView) dialog.findViewById(R.id.title);
        title.setText(R.string.quit_application);
        Button retry = (Button) dialog.findViewById(R.id.retry);
        retry.setText(R.string.ensure);
        retry.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                dialog.dismiss();
                // Only the confirm button finishes the activity; cancel just closes the dialog.
                HomePageActivity.this.finish();
            }
        });
        Button cancel = (Button) dialog.findViewById(R.id.cancel);
        cancel.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.show();
    }
}
