/*
 * A LinearLayout subclass that adds no behaviour of its own. Its onFinishInflate only calls the
 * superclass, so it lays out whatever children its layout declares.
 */
package com.jalvavan.dutchlady.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

public class PointRepairView extends LinearLayout{

    public PointRepairView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public PointRepairView(Context context) {
        super(context);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();


    }
}
