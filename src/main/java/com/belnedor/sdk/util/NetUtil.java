/*
 * Returns the active network's type name from ConnectivityManager, or an empty string when the
 * service or an active network is missing.
 */
package com.belnedor.sdk.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * 网络状态
 */
public class NetUtil {

    /** 当前网络类型名（WIFI、MOBILE），无网络时为空串 */
    public static String getAccessPointTypeName(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
        return info == null ? "" : info.getTypeName();
    }
}
