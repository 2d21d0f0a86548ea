/*
 * Two callbacks reporting whether the exit prompt was confirmed or cancelled.
 */
package com.belnedor.sdk.listener;

/**
 * 退出窗口的回调，由游戏实现
 */
public interface ExitGameListener {
    void onSuccess();

    void onCancel();
}
