/*
 * Displays one knowledge entry as a row. Once ButterKnife has bound the child views in
 * onFinishInflate, setKnowledgeInfo writes the title, content and reformatted date. It colours the
 * head line white for an entry marked isFirst and button_yellow otherwise.
 */
package com.jalvavan.dutchlady.widget;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.jalvavan.dutchlady.R;
import com.jalvavan.dutchlady.model.entity.KnowledgeInfo;
import com.jalvavan.dutchlady.utils.DateUtils;

public class BabyTaskItemView extends LinearLayout {
    @Bind(R.id.review_date)
    protected TextView mDate;
    @Bind(R.id.activity_name)
    protected TextView mName;
    @Bind(R.id.activity_content)
    protected TextView mContent;
    @Bind(R.id.head_line)
    protected View mHeadLine;

    public BabyTaskItemView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public BabyTaskItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public BabyTaskItemView(Context context) {
        super(context);
    }

    private KnowledgeInfo mKnowledgeInfo;

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        ButterKnife.bind(this);
    }

    /**
     * Needs a non-null KnowledgeInfo and a bound view. The date goes through DateUtils.getDate and
     * comes back out as yyyy-MM-dd. When the date is null or empty, mDate is not touched and keeps
     * whatever text it had, which shows when one view is reused for another entry.
     */
    public void setKnowledgeInfo(KnowledgeInfo knowledgeInfo) {
        mKnowledgeInfo = knowledgeInfo;
        mName.setText(knowledgeInfo.getTitle());
        mContent.setText(knowledgeInfo.getContent());
        if(knowledgeInfo.getDate() != null && !knowledgeInfo.getDate().isEmpty()){
            String d = DateUtils.Format(DateUtils.getDate(knowledgeInfo.getDate()), "yyyy-MM-dd");
            mDate.setText(d);
        }
        if(knowledgeInfo.isFirst){
            mHeadLine.setBackgroundColor(Color.WHITE);
        }else{
            mHeadLine.setBackgroundColor(getResources().getColor(R.color.button_yellow));
        }
    }

}
