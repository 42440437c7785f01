/*
 * Shows one notice row with a title, content and a date. Views are bound by ButterKnife in
 * onFinishInflate, so setNoticeInfo must run after inflation. The notice is also stored as the
 * view's tag for code that holds only the view.
 */
package com.jalvavan.dutchlady.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.jalvavan.dutchlady.R;
import com.jalvavan.dutchlady.model.entity.NoticeInfo;
import com.jalvavan.dutchlady.utils.DateUtils;

public class NoticeItemView extends LinearLayout {

    @Bind(R.id.review_date)
    protected TextView mDate;

    @Bind(R.id.activity_name)
    protected TextView mName;

    @Bind(R.id.activity_content)
    protected TextView mContent;

    private NoticeInfo mNoticeInfo;

    public NoticeItemView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public NoticeItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public NoticeItemView(Context context) {
        super(context);
    }

    protected void onFinishInflate() {
        super.onFinishInflate();
        ButterKnife.bind(this);
    }

    public void setNoticeInfo(NoticeInfo info) {
        setTag(info);
        mNoticeInfo = info;
        mName.setText(info.getTitle());
        mContent.setText(info.getContent());
        // Status "1" switches the title to small_text_color. Any other status leaves the current
        // colour, and a null status fails here.
        if(info.getStatus().equals("1")){
            mName.setTextColor(getResources().getColor(R.color.small_text_color));
        }

        // A null or empty date keeps the old date text; any other date is reformatted as
        // yyyy-MM-dd.
        if (info.getNotice_date() != null && !info.getNotice_date().isEmpty()) {
            mDate.setText(DateUtils.Format(DateUtils.getDate(info.getNotice_date()), "yyyy-MM-dd"));
        }
    }
}
