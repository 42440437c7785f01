/*
 * Hosts BabyRecordFragment and BabyTaskFragment as two pages of a ViewPager, with two dot
 * indicators and an action bar. init fills mViewList and sets a FragmentAdapter over it, built on
 * the child fragment manager, and onPageSelected switches the visible dot. The action bar title
 * comes from a per-member SharedPreferences file, read when the view is created and again on each
 * resume. The back button opens FollowBabyActivity and the function button opens
 * AddNewRecordActivity.
 */
package com.jalvavan.dutchlady.fragment;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import butterknife.ButterKnife;

import com.jalvavan.dutchlady.R;
import com.jalvavan.dutchlady.activity.AddNewRecordActivity;
import com.jalvavan.dutchlady.activity.setting.FollowBabyActivity;
import com.jalvavan.dutchlady.base.BaseFragment;
import com.jalvavan.dutchlady.model.UserManager;
import com.jalvavan.dutchlady.widget.ActionBar;
import com.hyphenate.easeui.ui.EaseConversationListFragment;

import java.util.ArrayList;
import java.util.List;

public class ViewPagerFragment extends BaseFragment implements ViewPager.OnPageChangeListener, ActionBar.OnBackListener {

    private ViewPager mViewPager;
    private List<BaseFragment> mViewList = new ArrayList<>();
    private LinearLayout mCircleFirst;
    private LinearLayout mCircleSecond;
    private ActionBar mActionBar;
    /**
     * Created once with this fragment and reused each time its view is recreated.
     */
    private BabyRecordFragment babyRecordFragment = new BabyRecordFragment();
    private BabyTaskFragment babyTaskFragment = new BabyTaskFragment();
    FragmentAdapter adapter;
    EaseConversationListFragment easeConversationListFragment;

    @Override
    public int getLayoutId() {
        return 0;
    }

    @Override
    public int getTabId() {
        return 0;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_viewpager, container, false);
        ButterKnife.bind(this, view);
        mViewPager = (ViewPager) view.findViewById(R.id.view_pager);
        init(view);
        return view;
    }

    private void init(View view) {

        mActionBar = (ActionBar) view.findViewById(R.id.action_bar_viewpager);
        initActionBar();
        mCircleFirst = (LinearLayout) view.findViewById(R.id.circle_first);
        // The first dot starts visible because the pager opens on page 0.
        mCircleFirst.setVisibility(View.VISIBLE);
        mCircleSecond = (LinearLayout) view.findViewById(R.id.circle_second);
        // A fresh list each time the view is built keeps the two pages from being added twice.
        mViewList = new ArrayList<>();

        mViewList.add(babyRecordFragment);
        mViewList.add(babyTaskFragment);

        // The child fragment manager nests the pages inside this fragment.
        adapter = new FragmentAdapter(getChildFragmentManager());
        mViewPager.setAdapter(adapter);
        mViewPager.addOnPageChangeListener(this);

    }

    private String getBabyName() {
        // The file name is "baby" plus the logged-in member id, so each user has a separate file;
        // it needs a logged-in user.
        SharedPreferences preferences = getActivity().getSharedPreferences("baby" + UserManager.getInstance().getLoginUser().getMember_id(), Context.MODE_PRIVATE);
        // The default applies when no name has been stored.
        return preferences.getString("baby_name", "你好");
    }

    private void initActionBar() {

        mActionBar.setOnBackListener(this);
        String name = getBabyName();
        // A null or empty stored name falls back to a fixed greeting.
        if (name != null && !name.isEmpty()) {
            mActionBar.setTitle(name);
        } else {
            mActionBar.setTitle("您好");
        }
        mActionBar.setFunctionVisible(true);
        mActionBar.setBackVisible(false);
        mActionBar.setFunctionImg(getResources().getDrawable(R.drawable.take_photo));


    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onResume() {
        super.onResume();
        // The name is read again so a change made elsewhere shows when the user returns.
        String name = getBabyName();
        if (name != null && !name.isEmpty()) {
            mActionBar.setTitle(name);
        } else {
            mActionBar.setTitle("您好");
        }
    }

    @Override
    public void onPageSelected(int position) {
        setCircle(position);
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    /**
     * Only positions 0 and 1 are handled, matching the two pages; any other position leaves the
     * dots as they are.
     */
    private void setCircle(int position) {

        switch (position) {
            case 0:
                mCircleFirst.setVisibility(View.VISIBLE);
                mCircleSecond.setVisibility(View.INVISIBLE);
                break;
            case 1:
                mCircleFirst.setVisibility(View.INVISIBLE);
                mCircleSecond.setVisibility(View.VISIBLE);
                break;
        }
    }

    @Override
    public void fragementChoosed() {
        super.fragementChoosed();
    }

    public class FragmentAdapter extends FragmentPagerAdapter {


        public FragmentAdapter(FragmentManager fm) {
            super(fm);

        }

        @Override
        public BaseFragment getItem(int position) {
            // The same two instances are returned every time; FragmentPagerAdapter asks for an
            // item only when no fragment exists yet for that position.
            return mViewList.get(position);
        }

        @Override
        public int getCount() {
            return mViewList.size();
        }

    }

    @Override
    public void onBackClick(View v) {
        Intent intent = new Intent(getActivity(), FollowBabyActivity.class);
        intent.putExtra("type", "need_baby_id");
        startActivity(intent);
    }

    @Override
    public void onOtherClick(View v) {
        startActivity(new Intent(getActivity(), AddNewRecordActivity.class));
    }
}
