/*
 * Builds the offline events tab with a title-only action bar and five entry rows. ENTRIES and
 * SCREENS are parallel arrays: onCreateView sets this fragment as the click listener for every id
 * in ENTRIES, and onClick starts the activity at the same index.
 */
package com.jalvavan.dutchlady.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.jalvavan.dutchlady.R;
import com.jalvavan.dutchlady.activity.offlineactivity.AfternoonTeaAttendActivity;
import com.jalvavan.dutchlady.activity.offlineactivity.AfternoonTeaLaunchActivity;
import com.jalvavan.dutchlady.activity.offlineactivity.ExpertHomeActivity;
import com.jalvavan.dutchlady.activity.offlineactivity.MyActivityActivity;
import com.jalvavan.dutchlady.activity.offlineactivity.ToReviewActivity;
import com.jalvavan.dutchlady.base.BaseFragment;
import com.jalvavan.dutchlady.widget.ActionBar;
import com.umeng.analytics.MobclickAgent;

/**
 * Offline events tab: entries to the afternoon-tea list, launching a tea, the expert home, my
 * events and past reviews.
 */
public class AfterNoonTeaFragment extends BaseFragment implements View.OnClickListener {
    /**
     * Order must match SCREENS; e.g. my_activity at index 3 opens MyActivityActivity.
     */
    private static final int[] ENTRIES = {R.id.tea_attend, R.id.tea_launch, R.id.expert_home, R.id.my_activity, R.id.to_review};
    private static final Class<?>[] SCREENS = {AfternoonTeaAttendActivity.class, AfternoonTeaLaunchActivity.class,
            ExpertHomeActivity.class, MyActivityActivity.class, ToReviewActivity.class};

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_afternoon_tea, container, false);
        ActionBar actionBar = (ActionBar) view.findViewById(R.id.action_bar);
        actionBar.setTitle("活动");
        // Back and function buttons are hidden, so only the title shows.
        actionBar.setBackVisible(false);
        actionBar.setFunctionVisible(false);
        for (int id : ENTRIES) {
            view.findViewById(id).setOnClickListener(this);
        }
        return view;
    }

    @Override
    public void onClick(View v) {
        // A click whose id is not in ENTRIES starts nothing.
        for (int i = 0; i < ENTRIES.length; i++) {
            if (ENTRIES[i] == v.getId()) {
                startActivity(new Intent(getActivity(), SCREENS[i]));
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onPageStart("活动fragment");
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("活动fragment");
    }

    /**
     * Both ids return 0; this fragment inflates its layout itself in onCreateView.
     */
    @Override
    public int getTabId() {
        return 0;
    }

    @Override
    public int getLayoutId() {
        return 0;
    }
}
