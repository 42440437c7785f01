/*
 * Keeps a one-way welcome flag in the private preferences file NAME. isWelcomeShow reads true
 * until setWelcomeShow stores false.
 */
package com.jalvavan.dutchlady.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * SharePerference帮助类
 **/
public class SharePreferenceUtils {
    public static final String NAME = "share_baby";
    
    /**欢迎页面状态标识*/
    public static final String WELCOME_STATUS = "welcome_status";
    /**欢迎页面是否显示，默认true显示*/
    public static boolean isWelcomeShow(Context context) {
        SharedPreferences sharedPreferences = context.getSharedPreferences(NAME, Context.MODE_PRIVATE);
        // A missing key, as on a first launch, yields true.
        return sharedPreferences.getBoolean(WELCOME_STATUS, true);
    }
    
    /**标记欢迎页面已显示*/
    public static void setWelcomeShow(Context context) {
        SharedPreferences sharedPreferences = context.getSharedPreferences(NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putBoolean(WELCOME_STATUS, false);
        // apply writes to disk in the background but updates the in-memory value at once, so a
        // following isWelcomeShow already sees false.
        editor.apply();
    }
    
}
