/*
 * Wraps one private SharedPreferences file for string reads and writes. The one-argument getter
 * returns null for a missing key, and putString saves asynchronously through apply.
 */
package com.belnedor.sdk.util;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * 用户资料文件的读写
 */
public class PreferencesUtil {
    private final SharedPreferences sp;

    public PreferencesUtil(Context context, String name) {
        sp = context.getSharedPreferences(name, Context.MODE_PRIVATE);
    }

    public String getString(String key) {
        return getString(key, null);
    }

    public String getString(String key, String defValue) {
        return sp.getString(key, defValue);
    }

    public void putString(String key, String value) {
        sp.edit().putString(key, value).apply();
    }
}
