/*
 * Single callback that receives an int identifying the current bar.
 */
package com.belnedor.sdk.listener;

/**
 * 悬浮球工具条的点击回调
 */
public interface ActionBarlistener {
    void changeBar(int currbar);
}
