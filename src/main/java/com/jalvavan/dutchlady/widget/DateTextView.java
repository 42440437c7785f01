/*
 * Text view that opens a date picker when tapped and shows the chosen date in the format DateUtil
 * gives for the context. The click listener and the dialog are set up in onFinishInflate, and
 * setIsDateChooseEnable can later turn tapping on or off.
 */
package com.jalvavan.dutchlady.widget;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.DatePicker;
import android.widget.TextView;

import com.jalvavan.dutchlady.utils.DateUtil;

import java.util.GregorianCalendar;

public class DateTextView extends TextView implements android.view.View.OnClickListener
        , DatePickerDialog.OnDateSetListener {


    public DateTextView(Context context) {
        super(context);
    }

    public DateTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public DateTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    private DatePickerDialog datePickerDialog;
    public boolean canUpdate = false;

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        setOnClickListener(this);
        // The dialog is built only for an Activity context. onClick shows it only when it was
        // built, so a view made in code never runs show() on a null dialog.
        if (getContext() instanceof Activity) {
            datePickerDialog = new DatePickerDialog(getContext(), this, DateUtil.getYear(), DateUtil.getSystemMonth(), DateUtil.getCurrentMonthDay());
        }
    }

    /**
     * Turning tapping back on registers the listener again but does not build a dialog, so a view
     * without one still opens nothing.
     */
    public void setIsDateChooseEnable(boolean enable) {
        if (enable) {
            setClickable(true);
            setOnClickListener(this);
        } else {
            setOnClickListener(null);
            setClickable(false);
        }
    }

    @Override
    public void onClick(View v) {
        if (datePickerDialog != null) {
            datePickerDialog.show();
        }

    }

    @Override
    public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
        // DatePickerDialog reports a zero-based month, which is what GregorianCalendar expects, so
        // monthOfYear passes through unchanged: 0 means January.
        GregorianCalendar calendar = new GregorianCalendar(year, monthOfYear, dayOfMonth);
        //format date
        String selectDate = DateUtil.getDateFormat(getContext()).format(calendar.getTime());
        setText(selectDate);
    }
}
