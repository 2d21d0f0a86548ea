/*
 * Gives the screen size in pixels and a UI scale factor relative to a 720-pixel design short side.
 */
package com.belnedor.sdk.util;

import android.content.Context;
import android.util.DisplayMetrics;

/**
 * 屏幕尺寸与界面缩放比例
 */
public class ScreenInfo {
    /** 设计稿短边的像素数 */
    private static final float DESIGN_SHORT_SIDE = 720f;

    public static int getScreenWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    public static int getScreenHeight(Context context) {
        return context.getResources().getDisplayMetrics().heightPixels;
    }

    /** 屏幕短边与设计稿短边之比，1080像素宽的屏幕为1.5 */
    public static float getScale(Context context) {
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        // The shorter side keeps the scale the same in portrait and landscape, e.g. 1920x1080
        // gives 1080 / 720 = 1.5.
        return Math.min(dm.widthPixels, dm.heightPixels) / DESIGN_SHORT_SIDE;
    }
}
