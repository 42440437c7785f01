/*
 * At class load, builds one static list of 49 spinner labels: a fixed non-time entry at index 0,
 * then half-hour times from 0:00 to 23:30.
 */
package com.jalvavan.dutchlady.utils;

import java.util.ArrayList;

/**
 * 适配spinner的时间帮助类
 * 半小时段
 */
public class SpinnerTimeUtils {
    //数据源  从0点开始到23结束
    public static final int APPOINTMENT_START_TIME = 0;
    public static final int APPOINTMENT_END_TIME = 23;
    public static ArrayList<String> mTimes = new ArrayList<>();


    static {

        // Because of this entry, each time label sits one position after its half-hour slot
        // number.
        mTimes.add("\u8bf7\u9009\u62e9");
        for (int i = APPOINTMENT_START_TIME; i <= APPOINTMENT_END_TIME; i++) {
            mTimes.add(i + Contants.WHOLE_POINT);//  : 00
            mTimes.add(i + Contants.HALF_POINT);//  : 30
        }

    }


}
