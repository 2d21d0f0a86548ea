/*
 * Reads device identifiers through Android system services, turning exceptions into null or an
 * empty string instead of throwing. getIMEI caches the first non-null IMEI in the shared static
 * field and retries initIMEI on each call while it stays null. Both listener methods call back
 * synchronously, on the caller's thread.
 */
package com.belnedor.sdk.util;

import android.content.Context;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.telephony.TelephonyManager;

/**
 * 设备标识：IMEI、IMSI、OAID、MAC 与 CPU 型号
 */
public class DeviceInfo {
    /** 已取得的 IMEI，取得电话权限后由各窗口写入 */
    public static String IMEI;

    public interface OAIDListener {
        void onResult(String oaid);
    }

    public interface IMEIListener {
        void onResult(String imei);
    }

    /** OAID 由设备的 OAID 服务提供，未取得时为空串 */
    public static void getOAID(Context context, OAIDListener listener) {
        // Calls back at once with an empty string, before this method returns.
        listener.onResult("");
    }

    public static void getIMEI(Context context, IMEIListener listener) {
        if (IMEI == null) {
            IMEI = initIMEI(context);
        }
        // The listener never receives null; a missing IMEI is passed as an empty string.
        listener.onResult(IMEI == null ? "" : IMEI);
    }

    /** 没有电话权限时为 null */
    public static String initIMEI(Context context) {
        try {
            // A permission denial or a null service lands in the catch and gives null.
            return ((TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE)).getImei();
        } catch (Exception e) {
            return null;
        }
    }

    public static String initIMSI(Context context) {
        try {
            return ((TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE)).getSubscriberId();
        } catch (Exception e) {
            return null;
        }
    }

    public static String getWifiMac(Context context) {
        try {
            WifiInfo info = ((WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE)).getConnectionInfo();
            return info == null ? "" : info.getMacAddress();
        } catch (Exception e) {
            return "";
        }
    }

    public static String getCpuModel() {
        return Build.HARDWARE;
    }
}
