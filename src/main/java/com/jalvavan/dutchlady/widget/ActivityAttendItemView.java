package com.jalvavan.dutchlady.widget;

import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;
import android.widget.TextView;

import com.jalvavan.dutchlady.R;
import com.jalvavan.dutchlady.activity.offlineactivity.MyAcitivityDetailActivity;
import com.jalvavan.dutchlady.model.entity.ActivityInfo;

/**
 * Row of an event the user signed up for. Its detail screen is opened with type "1", which hides
 * the sign-up confirmation that only the launcher may use.
 */
public class ActivityAttendItemView extends ActivityItemView {

    public ActivityAttendItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** Adds the sign-up's status: "2" confirmed, "3" refused, else waiting for the launcher. */
    @Override
    public void setActivityInfo(ActivityInfo info) {
        super.setActivityInfo(info);
        ((TextView) findViewById(R.id.count)).append("2".equals(info.getStatus()) ? " 已确认" : "3".equals(info.getStatus()) ? " 已拒绝" : " 待确认");
    }

    @Override
    protected Intent getDetailIntent() {
        Intent intent = new Intent(getContext(), MyAcitivityDetailActivity.class);
        intent.putExtra("activityInfo", mActivityInfo);
        intent.putExtra("type", "1");
        return intent;
    }
}
