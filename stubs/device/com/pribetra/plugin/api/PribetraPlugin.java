/*
 * STAND-IN for the pay plugin's entry point (outside code, a billing service): pay() opens the
 * plugin's pay activity for a result. The plugin answers result code 4128 with respCode "-1"
 * (not paid) unless a test's own call to setPaid(true) makes it "01" (paid).
 */
package com.pribetra.plugin.api;

import android.app.Activity;
import android.content.Intent;

import com.pribetra.plugin.activity.WeChatNotityActivity;

public class PribetraPlugin {
    public static final int REQUEST_PAY = 4127;
    private static volatile boolean paid;

    /** Only a test sets this. */
    public static void setPaid(boolean isPaid) {
        paid = isPaid;
    }

    public static String respCode() {
        return paid ? "01" : "-1";
    }

    /** payParams: token_id,agent_id,billno,paytype */
    public static void pay(Activity activity, String payParams) {
        activity.startActivityForResult(new Intent(activity, WeChatNotityActivity.class)
                .putExtra("payParams", payParams), REQUEST_PAY);
    }
}
