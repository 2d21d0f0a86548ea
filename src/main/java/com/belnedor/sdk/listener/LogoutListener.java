package com.belnedor.sdk.listener;

/**
 * 注销回调，由游戏设置（GMcenter 只保存它）
 */
public interface LogoutListener {
}
