/*
 * Shows one activity review as a list row: the layout's views are bound once inflation finishes,
 * and setReviewInfo then fills date, title, description and background image from an ActivityInfo.
 * setReviewInfo must only run after inflation, because the bound fields stay null until then.
 */
package com.jalvavan.dutchlady.widget;

import android.content.Context;
import android.net.Uri;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.jalvavan.dutchlady.R;
import com.jalvavan.dutchlady.model.entity.ActivityInfo;
import com.jalvavan.dutchlady.utils.DateUtils;

public class ReviewItemView extends LinearLayout {
    @Bind(R.id.review_date)
    protected TextView mDate;
    @Bind(R.id.activity_name)
    protected TextView mName;
    @Bind(R.id.activity_background)
    protected MyPhotoView mBgImg;
    @Bind(R.id.activity_content)
    protected TextView mContent;

    private ActivityInfo mReviewInfo;

    public ReviewItemView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public ReviewItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ReviewItemView(Context context) {
        super(context);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        ButterKnife.bind(this);
    }

    /**
     * reviewInfo must not be null; it is also stored as the view tag, so code holding only the
     * view can read the entity back through getTag.
     */
    public void setReviewInfo(ActivityInfo reviewInfo){
        mReviewInfo = reviewInfo;
        setTag(mReviewInfo);
        // With no image URL the previous image is left in place rather than cleared.
        if (mReviewInfo.getCampaign_img() != null && !mReviewInfo.getCampaign_img().isEmpty()){
            mBgImg.setImageURI(Uri.parse(mReviewInfo.getCampaign_img()));
        }

        mName.setText(mReviewInfo.getTitle());

        mContent.setText(mReviewInfo.getDescription());

        // The raw campaign date goes through DateUtils.getDate and is shown in yyyy-MM-dd form.
        mDate.setText(DateUtils.Format(DateUtils.getDate(mReviewInfo.getCampaign_date()),"yyyy-MM-dd"));
    }
}
