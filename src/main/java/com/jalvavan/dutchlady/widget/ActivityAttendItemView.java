package com.jalvavan.dutchlady.widget;

import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;

import com.jalvavan.dutchlady.activity.offlineactivity.MyAcitivityDetailActivity;

/**
 * Row of an event the user signed up for. Its detail screen is opened with type "1", which hides
 * the sign-up confirmation that only the launcher may use.
 */
public class ActivityAttendItemView extends ActivityItemView {

    public ActivityAttendItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected Intent getDetailIntent() {
        Intent intent = new Intent(getContext(), MyAcitivityDetailActivity.class);
        intent.putExtra("activityInfo", mActivityInfo);
        intent.putExtra("type", "1");
        return intent;
    }
}
