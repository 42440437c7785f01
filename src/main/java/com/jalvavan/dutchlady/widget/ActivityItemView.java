/*
 * Binds an ActivityInfo to one list row and opens a detail screen when the row is clicked.
 * onFinishInflate finds the child views and registers the click handler, so setActivityInfo works
 * only after the row's layout has been inflated. Subclasses choose another target and extras by
 * overriding getDetailIntent, and may add to setActivityInfo after calling it here.
 */
package com.jalvavan.dutchlady.widget;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jalvavan.dutchlady.R;
import com.jalvavan.dutchlady.activity.offlineactivity.AttendAcitivityDetailActivity;
import com.jalvavan.dutchlady.model.entity.ActivityInfo;
import com.jalvavan.dutchlady.utils.DateUtils;

/**
 * Row of the afternoon-tea list: picture, title, date and time, place, launcher and sign-ups.
 * A click opens the event's detail and sign-up screen.
 */
public class ActivityItemView extends LinearLayout implements View.OnClickListener {
    private MyPhotoView mImg;
    private TextView mTitle, mDate, mAddress, mLaunchName, mCount;
    /**
     * Protected so subclasses can put it in their own intents; stays null until the first
     * setActivityInfo call.
     */
    protected ActivityInfo mActivityInfo;

    public ActivityItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        mImg = (MyPhotoView) findViewById(R.id.activity_img);
        mTitle = (TextView) findViewById(R.id.activity_title);
        mDate = (TextView) findViewById(R.id.activity_date);
        mAddress = (TextView) findViewById(R.id.address);
        mLaunchName = (TextView) findViewById(R.id.launch_name);
        mCount = (TextView) findViewById(R.id.count);
        setOnClickListener(this);
    }

    public void setActivityInfo(ActivityInfo info) {
        mActivityInfo = info;
        String img = info.getCampaign_img();
        // A reused row with no picture goes back to the placeholder.
        mImg.setImageURI(img == null || img.isEmpty() ? null : Uri.parse(img));
        mTitle.setText(info.getTitle());
        // Any form DateUtils.getDate accepts, with or without a time, is cut to its yyyy-MM-dd
        // part; unparseable or null text becomes an empty string.
        String date = DateUtils.Format(DateUtils.getDate(info.getCampaign_date()), "yyyy-MM-dd");
        mDate.setText(info.getCampaign_time() == null ? date : date + " " + info.getCampaign_time());
        mAddress.setText(info.getAddress());
        mLaunchName.setText("发起人：" + (info.getMember_name() == null ? "" : info.getMember_name()));
        // With places 3 and count 10 the row reads 3/10.
        mCount.setText("已报名 " + info.getPlaces() + "/" + info.getCount() + " 人");
    }

    protected Intent getDetailIntent() {
        Intent intent = new Intent(getContext(), AttendAcitivityDetailActivity.class);
        intent.putExtra("info", mActivityInfo);
        return intent;
    }

    @Override
    public void onClick(View v) {
        // A click before any setActivityInfo call does nothing rather than starting a screen
        // without the event.
        if (mActivityInfo != null) {
            getContext().startActivity(getDetailIntent());
        }
    }
}
