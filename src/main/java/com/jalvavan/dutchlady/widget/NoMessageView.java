/*
 * A plain LinearLayout placeholder with no behaviour of its own; its content comes entirely from
 * the layout that inflates it.
 */
package com.jalvavan.dutchlady.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

public class NoMessageView extends LinearLayout{

    public NoMessageView(Context context,AttributeSet attrs) {

        super(context,attrs);
    }

    public NoMessageView(Context context) {
        super(context);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
    }



}
