/*
 * Handles page loading for a WebView owned by a WeChatNotityActivity, extending c. Page events
 * pass the URL to k.a. URLs starting with "weixin:", "alipayqr:" or "alipays:" are kept out of the
 * WebView and handed to the activity's b method, after its j flag is set from f. The WebView's
 * context must be a WeChatNotityActivity, because onPageFinished and shouldOverrideUrlLoading cast
 * it.
 */
package com.pribetra.plugin.f;

import android.graphics.Bitmap;
import android.view.View;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;

import com.pribetra.plugin.activity.WeChatNotityActivity;
import com.pribetra.plugin.e.k;
import com.pribetra.plugin.f.a.c;

/**
 * <p>
 * 功能描述：微信支付WebView设置
 */
public class WeChatWebViewClient extends c {

    private WeChatNotityActivity activity;

    public WeChatWebViewClient(WeChatNotityActivity activity) {
        super(activity);
        this.activity = activity;
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        super.onPageFinished(view, url);

        // A hidden WebView is made visible once a page finishes, but only when the activity's f
        // equals "10".
        if (((WeChatNotityActivity) view.getContext()).f.equals("10") && view.getVisibility() == View.GONE)
            view.setVisibility(View.VISIBLE);
        k.a("---->onPageFinished:" + url);

    }

    @Override
    public void onPageStarted(WebView view, String url, Bitmap favicon) {
        super.onPageStarted(view, url, favicon);
        k.a("---->onPageStarted:" + url);
    }

    @Override
    public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
        super.onReceivedError(view, errorCode, description, failingUrl);
        k.a("---->onReceivedError:" + failingUrl + ",errorCode:" + errorCode);
        k.a("---->onReceivedError:" + failingUrl);
    }

    @Override
    public void onReceivedHttpError(WebView view, WebResourceRequest request, WebResourceResponse errorResponse) {
        super.onReceivedHttpError(view, request, errorResponse);

        // view.getUrl() gives the page's URL, which need not be the URL of the request that
        // failed.
        k.a("---->onReceivedHttpError:" + view.getUrl() + ",errorCode:" + errorResponse.getStatusCode());
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        String allow = "weixin:";
        k.a("---->shouldOverrideUrlLoading:" + url);
        if (url.startsWith(allow) || url.startsWith("alipayqr:") || url.startsWith("alipays:")) {
            // j becomes false when f is "10" and true for any other f.
            if (activity.f.equals("10"))
                activity.j = false;
            else {
                activity.j = true;
            }
            if (((WeChatNotityActivity) view.getContext()).n) {
                ((WeChatNotityActivity) view.getContext()).h();
                k.b("----->关闭启动loading", "---");
            }
            activity.b(url);

            k.b("setWebViewClient_isNeedQuery", "-2--" + activity.j);
            // Returning true stops the WebView from loading the scheme URL itself; every other URL
            // goes to c's handling.
            return true;
        } else {
            k.b("setWebViewClient_isNeedQuery", "-1--" + activity.j);
            return super.shouldOverrideUrlLoading(view, url);
        }
    }
}
