/*
 * One tab of NavigationBar: an icon, a title and a corner count badge. The icon and title come
 * from the navIcon and navTitle XML attributes, read in the constructor. The item's own child
 * views are inflated into it in onFinishInflate, and the stored values are applied there.
 */
package com.jalvavan.dutchlady.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jalvavan.dutchlady.R;

public class NavigationBarItem extends RelativeLayout {

    private Drawable mDrawable;
    private String mTitle;

    private ImageView mImgView;
    private TextView mTitleView;
    private TextView mCornerTxt;

    /**
     * This constructor skips init, so the icon and title stay null.
     */
    public NavigationBarItem(Context context) {
        super(context);
    }

    public NavigationBarItem(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public NavigationBarItem(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context, attrs);
    }

    private void init(Context context, AttributeSet attrs) {
        TypedArray array = context.obtainStyledAttributes(attrs, R.styleable.NavigationBarItem);
        mDrawable = array.getDrawable(R.styleable.NavigationBarItem_navIcon);
        mTitle = array.getString(R.styleable.NavigationBarItem_navTitle);
        // The TypedArray is recycled once both values are copied out.
        array.recycle();
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        LayoutInflater.from(getContext()).inflate(R.layout.view_navigationbar_item, this, true);
        mImgView = (ImageView) findViewById(R.id.item_img);
        mTitleView = (TextView) findViewById(R.id.item_txt);
        mCornerTxt = (TextView) findViewById(R.id.item_corner_txt);
        mImgView.setImageDrawable(mDrawable);
        mTitleView.setText(mTitle);
    }

    public void setChecked(boolean checked) {
        // The checked state shows only through the icon's selected state, so the icon drawable
        // needs a state selector for any visible difference.
        mImgView.setSelected(checked);
    }

    /**
     * A count of zero or less hides the badge but still sets its text; a count of 5 shows "5".
     */
    public void setCornerText(int count) {
        if (count <= 0) {
            mCornerTxt.setVisibility(GONE);
        } else {
            mCornerTxt.setVisibility(VISIBLE);
        }
        mCornerTxt.setText(count + "");
    }
}
