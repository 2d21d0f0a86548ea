/*
 * Tests the WeChat, QQ and Weibo rows of the login window. WeChat goes through a helper app:
 * install registers packages with Robolectric's shadow package manager, and the test catches the
 * helper activity that the SDK starts for a result and answers it with helperResult. QQ and Weibo
 * open a web window; the test checks the first URL loaded, then simulates the page reaching the
 * server's sdkapi.php with a code, which completes the login. The stored login type is asserted as
 * 4 for WeChat, 3 for QQ and 2 for Weibo.
 */
package com.belnedor.sdk.window;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.PackageInfo;

import com.belnedor.sdk.LoginActivity;
import com.belnedor.sdk.SdkTestBase;
import com.belnedor.sdk.data.SpModel;
import com.elrivo.you.h5game.R;

import org.junit.Test;

/** WeChat through the helper app, QQ and Weibo in the login web window. */
public class ThirdPartyLoginTest extends SdkTestBase {
    /**
     * The helper result returns this id, and helperResultDeliveredToTheGame expects it to be
     * stored as the third-party id.
     */
    private static final String UID = "oWX0123456789abcdef";

    /**
     * Only the package name is set, which is enough for the SDK to see the app as installed under
     * Robolectric.
     */
    private void install(String packageName) {
        PackageInfo info = new PackageInfo();
        info.packageName = packageName;
        shadowOf(app.getPackageManager()).installPackage(info);
    }

    /**
     * Returns the LoginActivity itself so that tests can inspect the activities it starts and feed
     * results back through its shadow.
     */
    private LoginActivity tapRow(int row) {
        LoginDialog login = openLogin();
        LoginActivity activity = (LoginActivity) login.getActivity();
        pause();
        click(login, row);
        return activity;
    }

    /**
     * A successful helper reply uses the action "onComplete" together with the user's id and
     * display name.
     */
    private Intent helperResult(String action) {
        return new Intent().putExtra("action", action).putExtra("uid", UID).putExtra("name", "微信玩家");
    }

    @Test
    public void wechatLoginThroughTheHelperApp() {
        install("com.tencent.mm");
        install("com.cy.sdk.youxi05");
        LoginActivity activity = tapRow(R.id.ll_wechat_login);
        // Peek waits without consuming; the next line then takes the queued intent.
        waitFor("helper", () -> shadowOf(activity).peekNextStartedActivityForResult() != null);
        Intent helper = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(new ComponentName("com.cy.sdk.youxi05", "com.cy.sdk.youxi05.MainActivity"), helper.getComponent());
        // Answers with RESULT_OK for the exact intent that was started, so the result reaches the
        // request that started it.
        shadowOf(activity).receiveResult(helper, Activity.RESULT_OK, helperResult("onComplete"));
        waitFor("wechat login", () -> hasEvent("loginSuccessed 1"));
        assertEquals("4", SpModel.getLoginType(app));
        assertTrue(backend.commands.contains("wxlogin"));
        assertEquals("欢迎回来，微信玩家", toastText());
    }

    @Test
    public void wechatRefusals() {
        // No packages are installed yet, so the first tap only toasts; both apps are then
        // installed and the same dialog is tapped again.
        LoginActivity activity = tapRow(R.id.ll_wechat_login);
        assertEquals("未安装微信", toastText());
        install("com.tencent.mm");
        install("com.cy.sdk.youxi05");
        LoginDialog login = dialog(activity, LoginDialog.class);
        click(login, R.id.ll_wechat_login);
        waitFor("helper", () -> shadowOf(activity).peekNextStartedActivityForResult() != null);
        // A cancelled result with no data must end in the failure toast.
        shadowOf(activity).receiveResult(shadowOf(activity).getNextStartedActivityForResult().intent,
                Activity.RESULT_CANCELED, null);
        assertEquals("登录失败", toastText());
    }

    @Test
    public void withoutTheHelperAppItsInstallerStarts() {
        // WeChat is present but the helper app is not, so the SDK starts an install intent for an
        // APK served through the game's FileProvider authority.
        install("com.tencent.mm");
        LoginActivity activity = tapRow(R.id.ll_wechat_login);
        waitFor("installer", () -> shadowOf(activity).peekNextStartedActivity() != null);
        Intent installer = shadowOf(activity).getNextStartedActivity();
        assertEquals("application/vnd.android.package-archive", installer.getType());
        assertEquals("com.elrivo.you.h5game.fileprovider", installer.getData().getAuthority());
    }

    @Test
    public void helperResultDeliveredToTheGame() {
        loginAs("player01", "secret1");
        pause();
        // The game activity itself can receive the helper's answer when the request code is
        // LoginDialog.LOGIN_REQUEST; after the earlier password login this makes a second login.
        game.startActivityForResult(new Intent().setComponent(
                new ComponentName("com.cy.sdk.youxi05", "com.cy.sdk.youxi05.MainActivity")), LoginDialog.LOGIN_REQUEST);
        shadowOf(game).receiveResult(shadowOf(game).getNextStartedActivityForResult().intent, Activity.RESULT_OK,
                helperResult("onComplete"));
        waitFor("wechat login", () -> loginCount() == 2);
        assertEquals("4", SpModel.getLoginType(app));
        assertEquals(UID, SpModel.getThirdPartId(app));
    }

    @Test
    public void qqLoginInTheWebWindow() {
        LoginActivity activity = tapRow(R.id.ll_qq_login);
        FloatViewWebViewDialog window = dialog(activity, FloatViewWebViewDialog.class);
        // The first page loaded is the qqloginurl value taken from the backend config.
        assertEquals(backend.config.get("qqloginurl"), shadowOf(page(window)).getLastLoadedUrl());
        // Reaching the server URL with a code and state ends the web sign-in and triggers the
        // "qqlogin" request.
        pageOpens(page(window), "http://api.sdkserver.example/sdkapi.php?code=QQCODE&state=1");
        waitFor("qq login", () -> hasEvent("loginSuccessed 1"));
        assertEquals("3", SpModel.getLoginType(app));
        assertTrue(backend.commands.contains("qqlogin"));
        assertEquals("QQ玩家", SpModel.getThirdPartName(app));
    }

    @Test
    public void weiboLoginInTheWebWindow() {
        LoginActivity activity = tapRow(R.id.ll_sina_login);
        FloatViewWebViewDialog window = dialog(activity, FloatViewWebViewDialog.class);
        // The authorize URL carries the sina_appid from the config, 200000001.
        assertTrue(shadowOf(page(window)).getLastLoadedUrl().startsWith("https://api.weibo.com/oauth2/authorize?client_id=200000001"));
        pageOpens(page(window), "http://api.sdkserver.example/sdkapi.php?sdkversion=6.0&code=WBCODE");
        waitFor("weibo login", () -> hasEvent("loginSuccessed 1"));
        assertEquals("2", SpModel.getLoginType(app));
        assertTrue(backend.commands.contains("sinalogin"));
        assertEquals("微博玩家", SpModel.getThirdPartName(app));
    }

    @Test
    public void backArrowOfTheLoginWebWindowCancels() {
        LoginActivity activity = tapRow(R.id.ll_qq_login);
        // The back arrow cancels the sign-in: the cancel event fires and LoginActivity finishes.
        click(dialog(activity, FloatViewWebViewDialog.class), R.id.fl_back);
        assertTrue(hasEvent("logcancelSuccessed 1"));
        assertTrue(activity.isFinishing());
    }
}
