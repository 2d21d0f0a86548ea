/*
 * Reports success with a code, or failure with a code and a message.
 */
package com.belnedor.sdk.listener;

/**
 * 初始化结果回调，由游戏实现
 */
public interface InitListener {
    void onSuccess(int code);

    void onFailure(int code, String msg);
}
