/*
 * Two no-argument callbacks: the back button was clicked, or the window closed.
 */
package com.belnedor.sdk.listener;

/**
 * 弹窗背景上返回与关闭按钮的回调
 */
public interface PopWindowInterface {
    void backbuttonclick();

    void closewindow();
}
