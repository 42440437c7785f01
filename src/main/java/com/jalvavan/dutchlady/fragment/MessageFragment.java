/*
 * Hosts three pages in a ViewPager: the EaseUI conversation list, InviteFragment and
 * NoticeFragment. A three-tab TabView is kept in step with the pager in both directions. The
 * action bar shows the user's name, and an EaseUI profile provider maps chat user ids to friend
 * names from FriendManager. Unread counts are fetched once during setup and again whenever a child
 * page reports a change. They are then written to the tab badges and, as a total, to
 * HomePageActivity.
 */
package com.jalvavan.dutchlady.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.jalvavan.dutchlady.R;
import com.jalvavan.dutchlady.activity.HomePageActivity;
import com.jalvavan.dutchlady.activity.message.ChatActivity;
import com.jalvavan.dutchlady.base.BaseFragment;
import com.jalvavan.dutchlady.base.BaseResponse;
import com.jalvavan.dutchlady.model.FriendManager;
import com.jalvavan.dutchlady.model.NetworkCallback;
import com.jalvavan.dutchlady.model.SoapNetworkManager;
import com.jalvavan.dutchlady.model.UserManager;
import com.jalvavan.dutchlady.model.entity.FriendInfo;
import com.jalvavan.dutchlady.model.entity.NoticeCountInfo;
import com.jalvavan.dutchlady.widget.ActionBar;
import com.jalvavan.dutchlady.widget.TabView;
import com.google.gson.Gson;
import com.hyphenate.chat.EMConversation;
import com.hyphenate.easeui.controller.EaseUI;
import com.hyphenate.easeui.domain.EaseUser;
import com.hyphenate.easeui.ui.EaseConversationListFragment;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

public class MessageFragment extends BaseFragment implements TabView.OnTabClickListener, ViewPager.OnPageChangeListener, InviteFragment.OnCountChangedListener, NoticeFragment.OnCountChangedListener {
    private ViewPager mViewPager;
    protected TabView mTabView;
    private FragmentAdapter adapter;
    /**
     * Pages in pager order: index 0 is the conversation list, 1 the invites and 2 the notices,
     * matching the left, middle and right tabs.
     */
    private List<Fragment> mViewList = new ArrayList<>();
    private ActionBar mActionBar;
    /**
     * Child fragments are created once, with this fragment, unless the child manager restored
     * them; init then takes the restored ones, so the listeners set there go on the same
     * instances the pager shows.
     */
    private EaseConversationListFragment easeConversationListFragment = new EaseConversationListFragment();
    private InviteFragment inviteFragment = new InviteFragment();
    private NoticeFragment noticeFragment = new NoticeFragment();

    private HomePageActivity homePageActivity;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_message, container, false);
        mActionBar = (ActionBar) view.findViewById(R.id.action_bar);
        // The host must be a HomePageActivity. The cast result receives the total count in
        // queryNoticeCount.
        homePageActivity = (HomePageActivity) getActivity();
        String name = UserManager.getInstance().getLoginUser().getName();
        // Falls back to a greeting title when the login user has no name.
        if (name != null && !name.isEmpty()) {
            mActionBar.setTitle(name);
        } else {
            mActionBar.setTitle("您好");
        }
        mActionBar.setFunctionVisible(false);
        mActionBar.setBackVisible(false);
        mTabView = (TabView) view.findViewById(R.id.tab_view);
        mViewPager = (ViewPager) view.findViewById(R.id.view_pager);

        //设置环信的头像及名称
        EaseUI.getInstance().setUserProfileProvider(new EaseUI.EaseUserProfileProvider() {
            @Override
            public EaseUser getUser(String username) {
                return getUserInfo(username);
            }
        });

        init();
        return view;
    }

    /**
     * Builds an EaseUser by scanning FriendManager's friends for one whose friend id equals the
     * username. On the first match it returns the user with that friend's name as nick. It returns
     * null when the friend list is null or no id matches.
     */
    private EaseUser getUserInfo(String username){
        EaseUser user = new EaseUser(username);
        ArrayList<FriendInfo> friends= FriendManager.getInstance().getFriends();
        if(friends != null){
            for(int  i = 0; i < friends.size(); i++){
                if(friends.get(i).getFriend_id().equals(username)){
                    user.setNick(friends.get(i).getFriend_name());
                    return user;
                }else {
                    user.setNick("子母用户");
                }
            }
        }
        return null;
    }

    private void init() {
        // Pages the child manager restored, as after the activity is recreated, are the ones the
        // pager shows.
        for (Fragment f : getChildFragmentManager().getFragments()) {
            if (f instanceof EaseConversationListFragment) {
                easeConversationListFragment = (EaseConversationListFragment) f;
            } else if (f instanceof InviteFragment) {
                inviteFragment = (InviteFragment) f;
            } else if (f instanceof NoticeFragment) {
                noticeFragment = (NoticeFragment) f;
            }
        }
        // The add order sets page indexes and must match the tab order used in onTabClick and
        // onPageSelected.
        this.mViewList.add(easeConversationListFragment);
        this.mViewList.add(inviteFragment);
        this.mViewList.add(noticeFragment);
        // Listeners are set after the restored instances are picked up, so count changes from the
        // pages actually shown reach this fragment.
        inviteFragment.setOnCountChangedListener(this);
        noticeFragment.setOnCountChangedListener(this);
        adapter = new FragmentAdapter(getChildFragmentManager());
        mViewPager.setAdapter(adapter);
        mViewPager.addOnPageChangeListener(this);
        mTabView.setLeftTabTitle("私信");
        mTabView.setMiddleTabTitle("邀请/审核");
        mTabView.setRightTabTitle("消息");
        mTabView.setOnTabClickListener(this);
        // Starts with the left tab styled, matching the pager's initial page 0.
        mTabView.setTabStyle(TabView.LEFT_TAB);
        queryNoticeCount();
        // A tapped conversation opens ChatActivity, passing the conversation's user id as both the
        // user name and the nick name.
        easeConversationListFragment.setConversationListItemClickListener(new EaseConversationListFragment.EaseConversationListItemClickListener() {
            @Override
            public void onListItemClicked(EMConversation conversation) {
                Intent intent = new Intent(getActivity(), ChatActivity.class);
                intent.putExtra("user_name", conversation.getUserName());
                intent.putExtra("nick_name", conversation.getUserName());//将用户ID赋值给名字
                startActivity(intent);
            }
        });
    }

    @Override
    public int getTabId() {
        return 0;
    }

    /**
     * Requests unread counts. A success writes them to the middle and right tab badges and their
     * sum to the activity. A failure is ignored, which leaves the previous badges in place.
     */
    private void queryNoticeCount() {
        SoapNetworkManager.getInstance().queryNoticeCount(getContext(), new NetworkCallback() {
            @Override
            public void onSuccess(String resultCode, BaseResponse response) {
                Gson gson = new Gson();
                NoticeCountInfo info = gson.fromJson(response.msg, NoticeCountInfo.class);
                mTabView.setCount2(info.getCheck());//邀请/审核 消息数
                mTabView.setCount3(info.getNotice());//消息 信件数
                // The two counts arrive as strings that are parsed before adding. For example,
                // check "3" and notice "5" give a total of 8.
                homePageActivity.setNoticeCount(Integer.valueOf(info.getCheck()) + Integer.valueOf(info.getNotice()));
            }

            @Override
            public void onFailed(String resultCode, BaseResponse response) {

            }
        });
    }

    @Override
    public void fragementChoosed() {
        super.fragementChoosed();
    }

    @Override
    public int getLayoutId() {
        return 0;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Starts analytics page timing. onPause ends the same page name, so the two must stay
        // paired.
        MobclickAgent.onPageStart("消息fragment");
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("消息fragment");
    }

    @Override
    public void onTabClick(int index) {
        // Index 0 and index 2 map to the same page number. Any other index, including 1, selects
        // the middle page.
        if (index == 0) {
            mViewPager.setCurrentItem(0);
        } else if (index == 2) {
            mViewPager.setCurrentItem(2);
        } else {
            mViewPager.setCurrentItem(1);
        }
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {
        // Mirrors onTabClick so swipes and tab taps keep the tab style and the page in agreement.
        // setCurrentItem from a tab tap also ends here.
        if (position == 0) {
            mTabView.setTabStyle(TabView.LEFT_TAB);
        } else if (position == 1) {
            mTabView.setTabStyle(TabView.MIDDLE_TAB);
        } else {
            mTabView.setTabStyle(TabView.RIGHT_TAB);
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    @Override
    public void onCountChanged() {//有操作时重新查询消息数
        queryNoticeCount();
    }

    /**
     * Pager adapter that returns the prebuilt pages. FragmentPagerAdapter calls getItem only when
     * no fragment for that position is attached yet, which is why init takes the restored pages.
     */
    public class FragmentAdapter extends FragmentPagerAdapter {
        public FragmentAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            return mViewList.get(position);
        }

        @Override
        public int getCount() {
            return mViewList.size();
        }
    }
}
