package com.jalvavan.dutchlady.widget;

import android.content.Context;
import android.util.AttributeSet;

/**
 * The single photo of a record: a photo view as tall as it is wide.
 */
public class MyView extends MyPhotoView {

    public MyView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, widthMeasureSpec);
    }
}
