package com.jalvavan.dutchlady.utils;

import android.content.Context;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

/**
 * Today's date parts for date pickers, and the yyyy-MM-dd form the service takes.
 */
public class DateUtil {
    public static int getYear() {
        return Calendar.getInstance().get(Calendar.YEAR);
    }

    /**
     * Zero-based, as DatePickerDialog expects.
     */
    public static int getSystemMonth() {
        return Calendar.getInstance().get(Calendar.MONTH);
    }

    public static int getCurrentMonthDay() {
        return Calendar.getInstance().get(Calendar.DAY_OF_MONTH);
    }

    public static SimpleDateFormat getDateFormat(Context context) {
        return new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA);
    }
}
