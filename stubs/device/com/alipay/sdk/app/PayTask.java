/*
 * STAND-IN for Alipay's client SDK (outside code, a billing service): PayTask.pay answers in the
 * form Alipay's SDK uses (resultStatus={...};memo={...};result={...}). It answers "not paid"
 * (resultStatus 6001, cancelled) unless a test's own call to setPaid(true) says otherwise.
 */
package com.alipay.sdk.app;

import android.app.Activity;

public class PayTask {
    private static volatile boolean paid;

    public PayTask(Activity activity) {
    }

    /** Only a test sets this. */
    public static void setPaid(boolean isPaid) {
        paid = isPaid;
    }

    /**
     * Returns at once and ignores showPayLoading, unlike Alipay's SDK, whose call blocks while
     * paying.
     */
    public String pay(String orderInfo, boolean showPayLoading) {
        if (paid) {
            return "resultStatus={9000};memo={};result={" + orderInfo + "&success=\"true\"}";
        }
        return "resultStatus={6001};memo={用户中途取消};result={}";
    }
}
