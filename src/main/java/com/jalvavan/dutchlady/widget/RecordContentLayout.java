/*
 * Draws one entry on the baby record page: a content container whose first child is swapped by
 * record type, a praise bar and a head line. initLayout hides the head line for the first record
 * and adds the content view. setInfo adds a fresh content view for the type again and then fills
 * child 0 with the record's data. Both depend on onFinishInflate having bound the views and
 * created the inflater.
 */
package com.jalvavan.dutchlady.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.jalvavan.dutchlady.R;
import com.jalvavan.dutchlady.adapter.CommentAdapter;
import com.jalvavan.dutchlady.fragment.CommentBarListener;
import com.jalvavan.dutchlady.model.BabyRecordInfo;
import com.jalvavan.dutchlady.utils.DateUtils;

/**
 * 宝宝记录页现在除了时间轴宝宝图片了，其他内容view
 */

public class RecordContentLayout extends LinearLayout{

    @Bind(R.id.record_content)
    public LinearLayout mContentLayout;

    @Bind(R.id.simplepraiseview)
    public SimplePraiseView mSimplePraiseView;

    @Bind(R.id.head_line)
    public View mHeadLine;

    private LayoutInflater mInflater;
    public CommentAdapter mAdapter = new CommentAdapter();

    public RecordContentLayout(Context context) {
        super(context);
    }

    public RecordContentLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public RecordContentLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        ButterKnife.bind(this);
        mInflater = LayoutInflater.from(getContext());
    }

    public void addContentView(View view){
        // With more than one child, the view at index 0 is removed before the new one goes in at
        // 0. So children [A, B] become [C, B] after adding C, while a single child [B] becomes [C,
        // B].
        if(mContentLayout.getChildCount() > 1){
            mContentLayout.removeViewAt(0);
        }
        mContentLayout.addView(view,0);
    }

    public void initLayout(BabyRecordInfo info,CommentBarListener commentBarListener) {
        // The head line is only ever hidden here and never shown again, so a reused layout keeps
        // it hidden.
        if(info.isFirst){
            mHeadLine.setVisibility(View.GONE);
        }

        initContentView(info);
    }

    private void initContentView(BabyRecordInfo info){
        // Type 1 shows the stage tips and hides the praise bar. Type 2 shows photo and text, and
        // shows the praise bar with the name and date. Any other type adds nothing.
        switch (info.getContentViewType()){
            case 1:
                StageTipsView tipsView = (StageTipsView) mInflater.inflate(R.layout
                        .view_baby_height_weight,mContentLayout,false);
                addContentView(tipsView);
                mSimplePraiseView.setVisibility(View.GONE);
                break;
            case 2:
                PhotoTextView photoTextView = (PhotoTextView) mInflater.inflate(R.layout
                        .view_photo_text,mContentLayout,false);
                addContentView(photoTextView);
                mSimplePraiseView.setVisibility(View.VISIBLE);
                // The record's date string is parsed with "yyyy-MM-dd HH:mm" and formatted again
                // with three leading spaces, so it follows the name after a gap.
                String name = info.name + DateUtils.Format(
                        DateUtils.getDate("yyyy-MM-dd HH:mm", info.date), "   yyyy-MM-dd HH:mm");
                mSimplePraiseView.setText(name);
                if(info.label != null){
                    mSimplePraiseView.setLabelText(info.label);
                }
                // A value of -1 means there is no label image to set.
                if(info.label_img != -1){
                    mSimplePraiseView.setLabelImg(info.label_img);
                }
                break;
        }
    }

    public void setInfo(BabyRecordInfo info){
        // 有可能View的类型不一致，需要重新addView
        initContentView(info);

        // Child 0 is the view that initContentView just added for this same type, so each cast
        // matches. Other types fill nothing.
        switch (info.getContentViewType()){
            case 1:
                StageTipsView heightView = (StageTipsView) mContentLayout.getChildAt(0);
                heightView.setTitleAndContext(info.getTitleAndContextInfo().title,info.getTitleAndContextInfo
                        ().context,info.getTitleAndContextInfo().image);
                break;
            case 2:
                PhotoTextView photoTextView = (PhotoTextView) mContentLayout.getChildAt(0);
                photoTextView.setInfo(info.getPhotoTextInfo());
                break;
        }
    }
}
