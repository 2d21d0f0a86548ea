/*
 * STAND-IN for the pay plugin's base WebViewClient (outside code).
 */
package com.pribetra.plugin.f.a;

import android.app.Activity;
import android.webkit.WebViewClient;

public class c extends WebViewClient {
    public c(Activity activity) {
    }
}
