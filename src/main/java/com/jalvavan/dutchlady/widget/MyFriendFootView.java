/*
 * A footer with one button that starts a barcode scan through ZXing's IntentIntegrator. The button
 * is wired up in onFinishInflate, and the scan result comes back to the hosting Activity, not to
 * this view.
 */
package com.jalvavan.dutchlady.widget;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import com.jalvavan.dutchlady.R;
import com.google.zxing.integration.android.IntentIntegrator;

public class MyFriendFootView extends LinearLayout{
    private Button mInput;

    private MyFriendFootView mView;


    public MyFriendFootView(Context context, AttributeSet attrs) {
        super(context,attrs);
    }


    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        mInput = (Button) findViewById(R.id.input_code);
        mInput.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // getContext() must be an Activity, or the cast fails on click.
                IntentIntegrator integrator = new IntentIntegrator((Activity) getContext());
                integrator.initiateScan();
            }
        });
    }
}
