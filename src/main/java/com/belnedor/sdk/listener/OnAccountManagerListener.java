/*
 * Signals settings completion with an int account value, or a logout.
 */
package com.belnedor.sdk.listener;

/**
 * 账号设置完成的回调
 */
public interface OnAccountManagerListener {
    void onSettingComplete(int nowAccount);

    void onLogout();
}
