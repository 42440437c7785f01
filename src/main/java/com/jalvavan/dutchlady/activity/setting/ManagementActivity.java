/*
 * Switches between two stacked views with a TabView whose middle tab is hidden. onTabClick
 * restyles the tab bar and shows only the view that belongs to the tapped tab.
 */
package com.jalvavan.dutchlady.activity.setting;

import android.os.Bundle;
import android.view.View;

import com.jalvavan.dutchlady.R;
import com.jalvavan.dutchlady.base.BaseActivity;
import com.jalvavan.dutchlady.widget.TabView;
import com.umeng.analytics.MobclickAgent;

/**
 * Points history: balances with the buy-points list (CustomerInfoView) and the point changes
 * (MemberBenefitsView), one tab each. Both widgets load their own data when inflated.
 */
public class ManagementActivity extends BaseActivity implements TabView.OnTabClickListener {
    private TabView mTabView;
    private View mCustomerInfoView;
    private View mMemberBenefitsView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_management);
        initToolbar(true);
        setToolbarText("积分记录");
        mCustomerInfoView = findViewById(R.id.customer_info_view);
        mMemberBenefitsView = findViewById(R.id.member_benefits_view);
        mTabView = (TabView) findViewById(R.id.tab_view);
        mTabView.setLeftTabTitle("我的积分");
        mTabView.setMiddleTabInvisible();
        mTabView.setRightTabTitle("积分历史");
        mTabView.setOnTabClickListener(this);
        // Only the tab style is set at start; which view shows first comes from the layout's own
        // visibility.
        mTabView.setTabStyle(TabView.LEFT_TAB);
    }

    @Override
    public void onTabClick(int position) {
        mTabView.setTabStyle(position);
        // The left tab shows the customer info view and the right tab the benefits view; any other
        // position hides both.
        mCustomerInfoView.setVisibility(position == TabView.LEFT_TAB ? View.VISIBLE : View.GONE);
        mMemberBenefitsView.setVisibility(position == TabView.RIGHT_TAB ? View.VISIBLE : View.GONE);
    }

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onPageStart("积分记录");
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("积分记录");
    }
}
