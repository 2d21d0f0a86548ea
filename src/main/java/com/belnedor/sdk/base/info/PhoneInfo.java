/*
 * Reports the default locale's language code and pads one-character version strings to two, so an
 * empty string becomes "0".
 */
package com.belnedor.sdk.base.info;

import java.util.Locale;

/**
 * 手机系统信息
 */
public class PhoneInfo {

    public static String getMobileLanguage() {
        return Locale.getDefault().getLanguage();
    }

    /** 系统版本号补足两位，如 "9" 为 "09" */
    public static String getSdkStr(String sdk) {
        return sdk.length() < 2 ? "0" + sdk : sdk;
    }
}
