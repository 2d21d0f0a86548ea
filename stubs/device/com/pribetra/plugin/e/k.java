/*
 * STAND-IN for the pay plugin's logger (outside code).
 */
package com.pribetra.plugin.e;

import android.util.Log;

public class k {
    public static void a(String msg) {
        Log.d("PribetraPlugin", msg);
    }

    public static void b(String tag, String msg) {
        Log.d("PribetraPlugin", tag + " " + msg);
    }
}
