/*
 * Bound service that owns the current FloatView; clients get it through the binder and then
 * create, show, hide or destroy the view. init and showFloat build a view through newFloatView.
 * hideFloat and destroyFloat do nothing until a view exists. destroyFloat also clears the field,
 * so the next showFloat builds a fresh view.
 */
package com.belnedor.sdk.util;

import android.app.Activity;
import android.app.Service;
import android.content.Intent;
import android.os.Binder;
import android.os.IBinder;

import com.belnedor.sdk.center.GMcenter;
import com.belnedor.sdk.window.FloatView;

/**
 * 悬浮球服务：GMcenter 绑定它来创建、显示、隐藏和销毁悬浮球
 */
public class FloatViewService extends Service {
    private final IBinder mBinder = new FloatViewServiceBinder();
    private FloatView mFloatView;

    public class FloatViewServiceBinder extends Binder {
        public FloatViewService getService() {
            return FloatViewService.this;
        }
    }

    @Override
    public IBinder onBind(Intent intent) {
        return mBinder;
    }

    /** 创建悬浮球，并向服务端取悬浮球的配置（action 0），由悬浮球处理结果 */
    public void init(Activity activity) {
        newFloatView(activity);
        // The float view is passed as the request listener, so it receives the config result;
        // appid and coopid are sent as decimal strings.
        MarketAPI.getLoginKey(activity, mFloatView, "", GMcenter.getConfigInfo().getAPPID() + "",
                GMcenter.getConfigInfo().getCOOPID() + "");
    }

    public void showFloat(Activity activity) {
        if (mFloatView == null) {
            newFloatView(activity);
        }
        mFloatView.show();
    }

    /** 移除上一个悬浮球（可能属于已关闭的页面），为此页面新建一个 */
    private void newFloatView(Activity activity) {
        // Order matters: the old view is destroyed before newInstance creates its replacement.
        FloatView.getInstance(activity).destroy();
        mFloatView = FloatView.getInstance(activity).newInstance(activity);
    }

    public void hideFloat(Activity activity) {
        if (mFloatView != null) {
            mFloatView.hide();
        }
    }

    public void destroyFloat(Activity activity) {
        if (mFloatView != null) {
            mFloatView.destroy();
            mFloatView = null;
        }
    }
}
