/*
 * Wraps a named private SharedPreferences file for string, int and boolean values. Each
 * getInstance call builds a new wrapper, but wrappers with the same name read and write the same
 * file, so a value put through one is visible through another.
 */
package com.belnedor.sdk.util;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * SharedPreferences 文件的简单封装；同一文件也可直接用 getSharedPreferences 读写
 */
public class SPUtils {
    private final SharedPreferences sp;

    private SPUtils(Context context, String name) {
        sp = context.getSharedPreferences(name, Context.MODE_PRIVATE);
    }

    public static SPUtils getInstance(Context context, String name) {
        return new SPUtils(context, name);
    }

    public void put(String key, String value) {
        // apply updates memory at once and writes to disk asynchronously, so a later read sees the
        // value immediately but an abrupt process end may lose it.
        sp.edit().putString(key, value).apply();
    }

    public void put(String key, int value) {
        sp.edit().putInt(key, value).apply();
    }

    public void put(String key, boolean value) {
        sp.edit().putBoolean(key, value).apply();
    }

    public String getString(String key) {
        // A missing key gives an empty string here, unlike PreferencesUtil, which gives null.
        return getString(key, "");
    }

    public String getString(String key, String defValue) {
        return sp.getString(key, defValue);
    }

    public int getInt(String key, int defValue) {
        return sp.getInt(key, defValue);
    }

    public boolean getBoolean(String key) {
        return getBoolean(key, false);
    }

    public boolean getBoolean(String key, boolean defValue) {
        return sp.getBoolean(key, defValue);
    }

    public void remove(String key) {
        sp.edit().remove(key).apply();
    }
}
