/*
 * STAND-IN for the pay plugin's pay activity (outside code): it shows the gateway's pay page in a
 * WebView through the plugin's WeChatWebViewClient and hands a wallet link (weixin:, alipays:) to
 * the wallet app. Whenever it closes it returns result code 4128 with the plugin's respCode.
 */
package com.pribetra.plugin.activity;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.webkit.WebView;

import com.pribetra.plugin.api.PribetraPlugin;
import com.pribetra.plugin.e.k;
import com.pribetra.plugin.f.WeChatWebViewClient;

public class WeChatNotityActivity extends Activity {
    public static final int RESULT_PAY = 4128;
    /** pay type from the order: "10" shows the page, others keep it hidden */
    public String f = "";
    /** the order result must be queried when the wallet returns */
    public boolean j;
    /** the loading state is showing */
    public boolean n = true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String[] params = String.valueOf(getIntent().getStringExtra("payParams")).split(",");
        f = params.length > 3 ? params[3] : "";
        setResult(RESULT_PAY, new Intent().putExtra("respCode", PribetraPlugin.respCode())
                .putExtra("respMessage", "-1".equals(PribetraPlugin.respCode()) ? "未支付" : "支付成功"));
        WebView webView = new WebView(this);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.setWebViewClient(new WeChatWebViewClient(this));
        setContentView(webView);
        webView.loadUrl("https://pay.gateway.example/pay?token_id=" + params[0]);
    }

    /** closes the loading state */
    public void h() {
        n = false;
    }

    /** hands the wallet link to the wallet app, then returns to the caller */
    public void b(String url) {
        try {
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
        } catch (Exception e) {
            k.a("no wallet app for " + url);
        }
        finish();
    }
}
