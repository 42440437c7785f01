package com.jalvavan.dutchlady.utils;

import android.content.Context;
import android.util.Log;
import android.widget.Toast;

public class ToastUtil {
    /**
     * One shared Toast, so a new message replaces the text on screen instead of queueing behind
     * it.
     */
    private static Toast mToast;

    /**
     * Toast.makeText（）	普通提示
     *
     * @param context
     * @param s
     */
    public static void show(Context context, String s) {

        ToastUtil.makeText(context, s, Toast.LENGTH_SHORT);
        // makeText always leaves mToast set, so it must run before show.
        mToast.show();
    }

    /**
     * Toast.makeText（）  长时间提示
     *
     * @param context
     * @param s
     */
    public static void showLongToast(Context context, String s) {

        ToastUtil.makeText(context, s, Toast.LENGTH_LONG);
        mToast.show();
    }

    /**
     * 接收R.string.xxx
     *
     * @param context
     * @param resId
     */
    public static void show(Context context, int resId) {
        String s = context.getString(resId);
        show(context, s);
    }


    /**
     * 接收R.string.xxx  和 R.string.xxx
     *
     * @param context
     * @param resId1
     * @param resId2
     */
    public static void show(Context context, int resId1, int resId2) {
        String s = context.getResources().getString(resId1) + context.getResources().getString(resId2);
        show(context, s);
    }

    /**
     * Toast.makeText（）
     *
     * @param context
     * @param sId     R.string.xxx
     * @param duration
     */
    public static Toast makeText(Context context, int sId, int duration) {

        String s = context.getString(sId);
        return ToastUtil.makeText(context, s, duration);
    }

    /**
     * Toast.makeText（）
     *
     * @param context
     * @param s
     * @param duration
     */
    public static Toast makeText(Context context, String s, int duration) {

        // 使用ApplicationContext创建Toast，并复用同一个Toast实例
        Log.e("dev", "context.getApplicationContext() = " + context.getApplicationContext());
        Log.e("dev", "mToast = " + mToast);
        if (mToast == null) {
            // The application context keeps the cached Toast from holding on to an activity.
            mToast = Toast.makeText(context.getApplicationContext(), s, duration);
        } else {
            mToast.setText(s);
            mToast.setDuration(duration);
        }
        return mToast;

    }
}
