/*
 * Reports the device's current network as an int code: no network, Wi-Fi, or any other connected
 * type. It reads the active NetworkInfo from the system ConnectivityManager, and each missing step
 * falls back to the no-network code.
 */
package com.jalvavan.dutchlady.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * 网络状态帮助类
 */
public class HttpsUtils {

    /**
     * 网络类型
     */
    public static final int WAP_INT = 1;
    public static final int NET_INT = 2;
    public static final int WIFI_INT = 3;
    public static final int NONET_INT = 4;

    /**
     * 获取网络设置信息
     *
     * @param context
     * @return 网络状态 2：流量，3：wifi，4：无网络
     */
    public static int getNetType(Context context) {
        int netType = NONET_INT;
        ConnectivityManager conn = null;
        try {
            conn = (ConnectivityManager) context
                    .getSystemService(Context.CONNECTIVITY_SERVICE);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // A failed or null service lookup is reported the same way as no connection.
        if (conn == null) {
            netType = NONET_INT;
        } else {
            NetworkInfo info = conn.getActiveNetworkInfo();
            // No active network, or one reported unavailable, counts as offline.
            if (info == null || !info.isAvailable()) {
                netType = NONET_INT;
            } else {
                // This is an exact, case-sensitive match on the type name. Every other available
                // network, mobile or otherwise, maps to NET_INT.
                if (info.getTypeName().equals("WIFI")) {
                    netType = WIFI_INT;
                } else {
                    netType = NET_INT;
                }
            }
        }
        return netType;
    }

}
