/*
 * Shows one baby entry with a name, a description and a head photo. setBabyInfo fills them in
 * after the child views were found in onFinishInflate. Click handling forwards to an
 * OnBabyItemClickListener set by the caller.
 */
package com.jalvavan.dutchlady.widget;

import android.content.Context;
import android.net.Uri;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jalvavan.dutchlady.R;
import com.jalvavan.dutchlady.model.entity.BabyInfo;

public class MyBabyItemView extends LinearLayout implements View.OnClickListener{
    private MyBabyItemView mView;

    private TextView mBabyname;
    private TextView mIntroduction;
    private MyPhotoView mBabyImg;

    private BabyInfo mBabyInfo;

    public MyBabyItemView(Context context, AttributeSet attrs) {
        super(context,attrs);
    }


    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        mBabyname = (TextView) findViewById(R.id.baby_name);
        mIntroduction = (TextView) findViewById(R.id.introduction);
        mBabyImg = (MyPhotoView) findViewById(R.id.baby_img);
    }

    /**
     * Each null field leaves the matching view as it was, so a reused row may keep the previous
     * baby's value.
     */
    public void setBabyInfo(BabyInfo info) {
        mBabyInfo = info;
        if (info.getBaby_name() != null) {
            mBabyname.setText(info.getBaby_name());
        }
        if (info.getDescription() != null) {
            mIntroduction.setText(info.getDescription());
        }
        if(info.getHead_url()!=null){
            // The head URL is parsed into a Uri and handed to MyPhotoView as is.
            mBabyImg.setImageURI(Uri.parse(info.getHead_url()));
        }
    }

    private OnBabyItemClickListener mListener;

    public void setOnBabyItemClickListener(OnBabyItemClickListener listener){
        mListener = listener;
    }


    @Override
    public void onClick(View v) {
        mListener.onBabyItemClick();
    }

    /**
     * The callback takes no arguments, so the receiver has to know on its own which row it belongs
     * to.
     */
    public interface OnBabyItemClickListener {
        public void onBabyItemClick();
    }
}
