/*
 * A title bar laid out as a RelativeLayout with a back view, a flipper image, a title and a
 * function view, each filled in by ButterKnife once inflation finishes. Setters change the text,
 * images, tags and visibility of those children, and clicks on the back and function views are
 * passed to one OnBackListener. Every setter checks its view for null, so a call made before
 * binding does nothing instead of throwing.
 */
package com.jalvavan.dutchlady.widget;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.jalvavan.dutchlady.R;

public class ActionBar extends RelativeLayout implements View.OnClickListener {

    @Bind(R.id.flipper_dot)
    protected ImageView mFlipperImg;

    @Bind(R.id.title)
    protected TextView mTitleTxt;

    @Bind(R.id.function)
    protected TextView mFunctionTxt;

    @Bind(R.id.back_img)
    protected TextView mBackTV;

    private OnBackListener mOnBackListener;

    public ActionBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // Binding happens here because the child views exist only after inflation, and until then
        // every bound field is null.
        ButterKnife.bind(this);
    }


    /**
     * Callback for the two clickable children: onBackClick for back_img, and onOtherClick for the
     * function view.
     */
    public interface OnBackListener {

        void onOtherClick(View view);

        void onBackClick(View view);

    }

    public void setOnBackListener(OnBackListener onBackListener) {
        this.mOnBackListener = onBackListener;
    }

    public void setBackVisible(boolean visible) {
        if (null != mBackTV) {
            mBackTV.setVisibility(visible ? View.VISIBLE : View.GONE);
        }
    }


    /**
     * This only shows the image, and no method here hides it again.
     */
    public void setFlipperImgVisible() {
        if (null != mFlipperImg) {
            mFlipperImg.setVisibility(VISIBLE);
        }
    }

    public void setFunctionVisible(boolean visible) {
        if (null != mFunctionTxt) {
            mFunctionTxt.setVisibility(visible ? View.VISIBLE : View.GONE);
        }
    }

    public void setFlipperImgSrc(int resid) {
        if (null != mFlipperImg) {
            mFlipperImg.setImageResource(resid);
        }
    }

    public void setTitle(String text) {
        if (null != mTitleTxt) {
            mTitleTxt.setText(text);
        }
    }

    public String getTitle() {
        // When the title view is not bound, a fixed fallback string is returned; otherwise the
        // text is returned with surrounding whitespace trimmed.
        return null != mTitleTxt ? mTitleTxt.getText().toString().trim() : "未知页面";
    }

    public void setTitle(int resId) {
        if (null != mTitleTxt) {
            mTitleTxt.setText(resId);
        }
    }

    public void setBackTitle(String text) {
        if (null != mBackTV) {
            mBackTV.setText(text);
        }
    }

    public void setBackImg(Drawable backImg) {
        if (null != mBackTV) {
            // The drawable goes on the left side at its own intrinsic size, and passing null
            // removes it.
            mBackTV.setCompoundDrawablesWithIntrinsicBounds(backImg, null, null, null);
        }
    }


    public void setFunctionTitle(String text) {
        if (null != mFunctionTxt) {
            mFunctionTxt.setText(text);
        }
    }

    public void setFunctionImg(Drawable drawable) {
        if (null != mFunctionTxt) {
            mFunctionTxt.setCompoundDrawablesWithIntrinsicBounds(drawable, null, null, null);
        }
    }


    public void setFunctionTag(Object obj) {
        if (null != mFunctionTxt) {
            mFunctionTxt.setTag(obj);
        }
    }

    @OnClick({R.id.function, R.id.back_img})
    @Override
    public void onClick(View v) {
        // Any other id falls through the switch untouched, and when no listener is set both clicks
        // are ignored.
        switch (v.getId()) {

            case R.id.back_img:
                if (null != mOnBackListener) {
                    mOnBackListener.onBackClick(v);
                }
                break;

            case R.id.function:
                if (null != mOnBackListener) {
                    mOnBackListener.onOtherClick(v);
                }
                break;
        }
    }
}
