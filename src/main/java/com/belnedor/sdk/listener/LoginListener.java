/*
 * Three callbacks, each passing a string code: login, logout and cancel.
 */
package com.belnedor.sdk.listener;

/**
 * 登录结果回调，由游戏实现
 */
public interface LoginListener {
    void loginSuccessed(String code);

    void logoutSuccessed(String code);

    void logcancelSuccessed(String code);
}
