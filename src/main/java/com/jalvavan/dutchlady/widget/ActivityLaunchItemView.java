package com.jalvavan.dutchlady.widget;

import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;

import com.jalvavan.dutchlady.activity.offlineactivity.MyAcitivityDetailActivity;

/**
 * Row of an event the user launched. Its detail screen keeps the sign-up row, from which the
 * launcher confirms or refuses sign-ups.
 */
public class ActivityLaunchItemView extends ActivityItemView {

    public ActivityLaunchItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected Intent getDetailIntent() {
        Intent intent = new Intent(getContext(), MyAcitivityDetailActivity.class);
        intent.putExtra("activityInfo", mActivityInfo);
        return intent;
    }
}
