/*
 * Reports success with a code and an order id, or a return without paying.
 */
package com.belnedor.sdk.listener;

/**
 * 支付结果回调，由游戏实现
 */
public interface PayListener {
    void paySuccessed(String code, String orderId);

    void payGoBack();
}
