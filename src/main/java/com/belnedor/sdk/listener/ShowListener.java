/*
 * Paired no-argument callbacks for the window being shown or hidden.
 */
package com.belnedor.sdk.listener;

/**
 * 窗口随宿主页面显示、隐藏
 */
public interface ShowListener {
    void onShow();

    void onHide();
}
