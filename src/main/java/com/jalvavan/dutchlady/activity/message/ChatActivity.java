package com.jalvavan.dutchlady.activity.message;

import android.os.Bundle;
import android.view.View;

import com.jalvavan.dutchlady.R;
import com.jalvavan.dutchlady.base.BaseActivity;
import com.jalvavan.dutchlady.model.UserManager;
import com.hyphenate.chat.EMMessage;
import com.hyphenate.easeui.ui.EaseChatFragment;
import com.hyphenate.easeui.widget.chatrow.EaseCustomChatRowProvider;
import com.umeng.analytics.MobclickAgent;

/**
 * Hosts an EaseChatFragment and acts as its helper. Only onSetMessageAttributes does anything; the
 * other callbacks are empty or return the "not handled" value.
 */
public class ChatActivity extends BaseActivity implements EaseChatFragment.EaseChatFragmentHelper{


    /**
     * activity的视图入口
     *
     * @param savedInstanceState
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_chat);
        init();
    }

    private void init(){
        EaseChatFragment chatFragment = new EaseChatFragment();
        Bundle bundle = new Bundle();
        //单聊
        bundle.putInt("chatType", 1);
        // The fragment's "userId" is taken from the "user_name" extra, not a "userId" extra. A
        // missing extra is passed on as null.
        bundle.putString("userId", getIntent().getStringExtra("user_name"));
        bundle.putString("nick_name",getIntent().getStringExtra("nick_name"));
        chatFragment.setArguments(bundle);
        chatFragment.setChatFragmentHelper(this);
        // Besides its helper the fragment only sees the arguments set above, so every value it
        // needs must be in the bundle before this commit.
        getSupportFragmentManager().beginTransaction().add(R.id.tab_content, chatFragment).commit();
    }

    /**
     * set message attribute
     */
    @Override
    public void onSetMessageAttributes(EMMessage emMessage) {
        // Tags each outgoing message. The nick name is read from the logged-in user when the
        // message is sent, so a logged-in user must exist by then.
        emMessage.setAttribute("em_robot_message",true);
        emMessage.setAttribute("nick_name", UserManager.getInstance().getLoginUser().getName());
    }

    /**
     * enter to chat detail
     */
    @Override
    public void onEnterToChatDetails() {

    }

    /**
     * on avatar clicked
     * @param userId
     */
    @Override
    public void onAvatarClick(String userId) {

    }


    /**
     * on avatar long pressed
     * @param userId
     */
    @Override
    public void onAvatarLongClick(String userId) {

    }

    /**
     * on message bubble clicked
     */
    @Override
    public boolean onMessageBubbleClick(EMMessage message) {
        //消息框点击事件，这里不做覆盖，如需覆盖，return true

        return false;
    }

    /**
     * on message bubble long pressed
     */
    @Override
    public void onMessageBubbleLongClick(EMMessage message) {
    }

    /**
     * on extend menu item clicked
     * @param itemId
     * @param view
     */
    @Override
    public boolean onExtendMenuItemClick(int itemId, View view) {
        // false leaves extend-menu clicks unhandled here.
        return false;
    }

    @Override
    public EaseCustomChatRowProvider onSetCustomChatRowProvider() {
        // No custom chat row provider is supplied.
        return null;
    }

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onPageStart("聊天");
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("聊天");
    }
}
