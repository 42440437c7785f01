/*
 * Shows an icon with a caption and a selection mark that appears when the icon or caption is
 * tapped. Child views are looked up in onFinishInflate, so setLabelInfo and the check methods need
 * a finished inflation first.
 */
package com.jalvavan.dutchlady.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jalvavan.dutchlady.R;

import java.util.Map;

public class LabelView extends RelativeLayout implements View.OnClickListener {

    protected ImageView mImage;
    protected TextView mText;
    protected ImageView mSelect;

    public LabelView(Context context) {
        super(context);
    }

    public LabelView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public LabelView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * The map must hold an Integer drawable resource under "image" and a String under "text". A
     * missing "image" entry fails on the cast to int.
     */
    public void setLabelInfo(Map map) {
        mImage.setImageResource((int) map.get("image"));
        mText.setText((String) map.get("text"));
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        mImage = (ImageView) findViewById(R.id.label_img);
        mText = (TextView) findViewById(R.id.label_text);
        mSelect = (ImageView) findViewById(R.id.label_select);
        mImage.setOnClickListener(this);
        mText.setOnClickListener(this);
    }

    public void setCheck() {
        mSelect.setVisibility(VISIBLE);
    }

    public void setUnCheck() {
        mSelect.setVisibility(GONE);
    }

    /**
     * Clicks only ever show the mark; hiding it is left to setUnCheck.
     */
    @Override
    public void onClick(View v) {
        setCheck();
    }
}
