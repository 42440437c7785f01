package com.jalvavan.dutchlady.utils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Parses the service's date texts and formats dates for display.
 */
public class DateUtils {
    private static final String[] PATTERNS = {"yyyy-MM-dd HH:mm:ss", "yyyy-MM-dd HH:mm", "yyyy-MM-dd", "yyyy/MM/dd"};

    /**
     * Tries the service's usual forms, longest first; null when none fits.
     */
    public static Date getDate(String date) {
        for (String pattern : PATTERNS) {
            Date d = getDate(pattern, date);
            if (d != null) {
                return d;
            }
        }
        return null;
    }

    public static Date getDate(String pattern, String date) {
        if (date == null) {
            return null;
        }
        SimpleDateFormat format = new SimpleDateFormat(pattern, Locale.CHINA);
        format.setLenient(false);
        try {
            return format.parse(date.trim());
        } catch (ParseException e) {
            return null;
        }
    }

    /**
     * Returns "" for a null date.
     */
    public static String Format(Date date, String pattern) {
        return date == null ? "" : new SimpleDateFormat(pattern, Locale.CHINA).format(date);
    }
}
