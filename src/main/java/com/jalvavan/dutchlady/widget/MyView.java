package com.jalvavan.dutchlady.widget;

import android.content.Context;
import android.util.AttributeSet;

/**
 * The single photo of a record: a photo view as tall as it is wide.
 */
public class MyView extends MyPhotoView {

    public MyView(Context context) {
        super(context);
    }

    public MyView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MyView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, widthMeasureSpec);
    }
}
