/*
 * Hosts the login dialog and turns a third-party login result into a stored session. onCreate
 * shows a LoginDialog over a title-less window. When an activity started for
 * LoginDialog.LOGIN_REQUEST returns, onActivityResult stops the progress indicator and
 * thirdPartyLogin writes the identity into GMcenter and SpModel, then closes this activity and
 * calls GMcenter.checkLogin.
 */
package com.belnedor.sdk;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.Window;

import com.belnedor.sdk.center.GMcenter;
import com.belnedor.sdk.data.SpModel;
import com.belnedor.sdk.util.MD5;
import com.belnedor.sdk.util.ProgressDialogUtil;
import com.belnedor.sdk.util.TextUtil;
import com.belnedor.sdk.util.ToastUtil;
import com.belnedor.sdk.util.Utils;
import com.belnedor.sdk.window.LoginDialog;

public class LoginActivity extends Activity {
    private LoginActivity mActivity;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mActivity = this;
        // Window features must be requested before any content is attached, so this runs before
        // the dialog is shown.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        new LoginDialog(LoginActivity.this, true, GMcenter.getConfigInfo()).showDialog(getFragmentManager());
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Other request codes only reach the superclass, and the progress indicator is left
        // running for them.
        if (requestCode == LoginDialog.LOGIN_REQUEST) {
            ProgressDialogUtil.stopLoad();
            thirdPartyLogin(requestCode, resultCode, data);
        }
    }

    /**
     * 第三方登录
     */
    private void thirdPartyLogin(int requestCode, int resultCode, Intent data) {
        if (requestCode == LoginDialog.LOGIN_REQUEST) {
            if (resultCode == RESULT_OK) {
                String action = data.getStringExtra("action");
                String uid = data.getStringExtra("uid");
                // A RESULT_OK with another action or an empty uid stores nothing, but still
                // finishes and calls checkLogin below.
                if ("onComplete".equals(action) && !TextUtil.isEmpty(uid)) {

                    if (action.equals("onComplete")) {
                        GMcenter.getInstance(this).setLoginType("4");
                        // The uid is prefixed to form the account name, e.g. uid "abc" gives
                        // "wx_abc" here and the per-user key "wx_abc_logintype" below.
                        GMcenter.getInstance(this).setUsername("wx_" + uid);
                        // Password and session id get the same value, the MD5 of the uid's bytes.
                        SpModel.setPassword(this, MD5.toMd5(uid.getBytes()));
                        SpModel.setSessionId(this, MD5.toMd5(uid.getBytes()));
                        SpModel.setUserName(this, "wx_" + uid);

                        SpModel.setLoginType(this, "4");
                        SpModel.setLoginTypeByUser(this, "wx_" + uid + "_logintype", "4");
                        SpModel.setThirdPartId(this, uid);
                        SpModel.setThirdPartName(this, data.getStringExtra("name"));
                        GMcenter.getInstance(mActivity).setIsLogin(1);
                        Utils.E("thirdPartyLogin onComplete");
                    }
                }
            } else {
                ToastUtil.showShortToast(this, "登录失败");
            }
            // Runs for success and failure alike, so once a LOGIN_REQUEST result arrives the
            // activity closes and checkLogin runs.
            finish();
            GMcenter.getInstance(this).checkLogin();
            Utils.E("thirdPartyLogin End");
        }
    }
}
