/*
 * Delegates the UI scale to ScreenInfo.getScale and returns the running device's API level.
 */
package com.belnedor.sdk.util;

import android.content.Context;
import android.os.Build;

/**
 * 界面公用方法
 */
public class UiPublicFunctions {

    public static float getScale(Context context) {
        return ScreenInfo.getScale(context);
    }

    public static int getAPIlevel(Context context) {
        return Build.VERSION.SDK_INT;
    }
}
