/*
 * Forwards one payment to PribetraPlugin and reports its outcome to GMcenter's pay listener
 * together with the cporderid extra. onCreate joins the token_id, agent_id, billno and paytype
 * extras with commas and starts the plugin, or reports "-1" at once for an unusable token.
 * onActivityResult maps the plugin's response code to a listener call and always finishes the
 * activity.
 */
package com.belnedor.sdk;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.pribetra.plugin.api.PribetraPlugin;
import com.belnedor.sdk.center.GMcenter;

public class PribeTraActivity extends Activity {
    private GMcenter gMcenter;
    private String paytype;
    private String cporderid;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        String tokenId = getIntent().getExtras().getString("token_id");
        String agentId = getIntent().getExtras().getString("agent_id");
        String billno = getIntent().getExtras().getString("billno");
        paytype = getIntent().getExtras().getString("paytype");
        cporderid = getIntent().getExtras().getString("cporderid");
        String payParams = tokenId + "," + agentId + "," + billno + "," + paytype;

        // 只有合法的token_id才调起支付插件
        if(tokenId != null && tokenId.length()>3 && tokenId.contains("_")) {
            gMcenter = GMcenter.getInstance(this);
            PribetraPlugin.pay(this, payParams);
        } else {
            GMcenter.getPayListener().paySuccessed("-1",cporderid);
            finish();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 4128：支付插件返回的结果码
        if (resultCode == 4128) {

            String respCode = data.getExtras().getString("respCode");
            String respMessage = data.getExtras().getString("respMessage");

            // Maps respCode "01" to "1", "00" to "2" and "-1" to "-1"; any other respCode reports
            // nothing.
            if (!TextUtils.isEmpty(respCode)) {
                if ("01".equals(respCode)) {
                    GMcenter.getPayListener().paySuccessed("1",cporderid);
                }
                if ("00".equals(respCode)) {
                    GMcenter.getPayListener().paySuccessed("2",cporderid);
                }
                if ("-1".equals(respCode)) {
                    GMcenter.getPayListener().paySuccessed("-1",cporderid);
                }
            }
        }
        finish();
    }
}
