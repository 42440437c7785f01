/*
 * A text view that works as a resend-code button: a click disables it and counts down once per
 * second, then re-enables it with the resend string. checkUpdateTime and mTimeUpdater call each
 * other through Handler.postDelayed and share mLastTime as the remaining count.
 */
package com.jalvavan.dutchlady.widget;

import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import com.jalvavan.dutchlady.R;

public class IDentifyCodeTextView extends TextView implements View.OnClickListener {
    private int mLastTime = 0;
    private String mMobile;

    public IDentifyCodeTextView(Context context) {
        super(context);
    }

    public IDentifyCodeTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public IDentifyCodeTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public void onFinishInflate()
    {
        super.onFinishInflate();
        setOnClickListener(this);
    }

    public void onClick(View v) {
        sendIdentifyCode(mMobile);
    }

    public void setMobile(String mobile) {
        mMobile = mobile;
    }

    /**
     * Starting from 60, it shows "60s" at once and "1s" after 59 seconds, and after 60 seconds it
     * shows resend and enables again. While disabled, the view gets no clicks, so another click
     * can't start a second chain.
     */
    public void sendIdentifyCode(String phone)
    {
        setEnabled(false);
        mLastTime = 60;
        checkUpdateTime();
    }

    /**
     * Each call shows the current count, then decrements it and schedules itself one second later.
     * A count of 0 ends the chain.
     */
    private void checkUpdateTime() {
        if (mLastTime > 0) {
            setText(mLastTime + "s");
            mLastTime--;
            mHandler.postDelayed(mTimeUpdater, 1000);
        }else {
            setEnabled(true);
            setText(R.string.resend);
        }
    }

    /**
     * Starts a countdown from a given count and shows a bare number without "s". A count of 0 or
     * less shows resend and enables the view straight away.
     */
    public void checkUpdateTime(int time) {
        setEnabled(false);
        mLastTime = time;
        if (mLastTime > 0) {
            setText("" + mLastTime);
            mLastTime--;
            mHandler.postDelayed(mTimeUpdater, 1000);
        }else {
            setEnabled(true);
            setText(R.string.resend);
        }
    }

    /**
     * The Handler belongs to the looper of the thread that creates the view, so the updates run on
     * that thread.
     */
    public Handler mHandler = new Handler();
    public Runnable mTimeUpdater = new Runnable() {
        public void run() {
            checkUpdateTime();
        }
    };
}
