/*
 * Tests for the pay window and its pay ways, and for the legacy pay activity. `openPay` logs in,
 * asks `GMcenter` for a pay of 6 for order cp1, and returns the `PayWayDialog`. Feeding a link to
 * its page through `pageOpens` then chooses the path: an Alipay task, a plugin activity that must
 * return a result, a wallet or browser intent, or a signal from the page. The outcome is read from
 * events of the form `paySuccessed <code> <order>`. `PayTask` and `PribetraPlugin` hold static
 * paid flags that tests set, and `notPaid` resets both after every test.
 */
package com.belnedor.sdk.window;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import com.alipay.sdk.app.PayTask;
import com.belnedor.sdk.LoginActivity;
import com.belnedor.sdk.PayActivity;
import com.belnedor.sdk.PribeTraActivity;
import com.belnedor.sdk.SdkTestBase;
import com.belnedor.sdk.center.GMcenter;
import com.belnedor.sdk.data.SpModel;
import com.elrivo.you.h5game.R;
import com.pribetra.plugin.activity.WeChatNotityActivity;
import com.pribetra.plugin.api.PribetraPlugin;

import org.junit.After;
import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

/** Every pay way of the pay window, and the legacy pay activity. */
public class PayTest extends SdkTestBase {

    @After
    public void notPaid() {
        // The paid flags are static, so a test that sets them would otherwise leak into the next
        // one.
        PayTask.setPaid(false);
        PribetraPlugin.setPaid(false);
    }

    private PayWayDialog openPay() {
        loginAs("player01", "secret1");
        pause();
        GMcenter.getInstance(game).pay(game, 6f, "钻石", "s1", "r9", "勇者", "cp1", GMcenter.getPayListener());
        PayWayDialog pay = dialog(game, PayWayDialog.class);
        assertNotNull("pay window", pay);
        return pay;
    }

    /** the pay page's link for a pay way, with the order fields the page sends */
    private String link(String way) {
        return "http://quickpay_" + way + ":payway=" + way + "&cporderid=cp1&money=6.0&productname=" + Uri.encode("钻石") + "&sessionid="
                + SpModel.getSessionId(app);
    }

    private void waitForPay(String result) {
        // Events are recorded as `paySuccessed <code> <order>`, so callers pass text such as `1
        // cp1` or `-1 null`.
        waitFor("pay result " + result, () -> hasEvent("paySuccessed " + result));
    }

    @Test
    public void payWindowOpensOnThePayPageWithTheGamesOrder() {
        String url = shadowOf(page(openPay())).getLastLoadedUrl();
        // Every field of the game's order must reach the pay page's query, with money written as
        // 6.0.
        Uri page = Uri.parse(url.replace("&&", "&"));
        assertEquals("pay", page.getQueryParameter("ac"));
        assertEquals("https", page.getScheme());
        assertEquals(SpModel.getSessionId(app), page.getQueryParameter("sessionid"));
        assertEquals("1001", page.getQueryParameter("appid"));
        assertEquals("6.0", page.getQueryParameter("money"));
        assertEquals("钻石", page.getQueryParameter("productname"));
        assertEquals("s1", page.getQueryParameter("serverId"));
        assertEquals("r9", page.getQueryParameter("charId"));
        assertEquals("cp1", page.getQueryParameter("cporderid"));
    }

    @Test
    public void payNeedsLoginAndAnOpenPay() {
        game = startGame();
        launchNext(game, LoginActivity.class);
        pause();
        GMcenter.getInstance(game).pay(game, 6f, "钻石", "s1", "r9", "勇者", "cp1", GMcenter.getPayListener());
        // Without a login, `pay` opens the login window instead of the pay window.
        assertNotNull("login window", dialog(launchNext(game, LoginActivity.class), LoginDialog.class));
        assertNull(dialog(game, PayWayDialog.class));
        // `closepay` takes effect only after the SDK is reset; then `pay` shows a toast and no
        // window.
        backend.config.put("closepay", 1);
        resetSdkQuietly();
        loginAs("player02", "secret2");
        pause();
        GMcenter.getInstance(game).pay(game, 6f, "钻石", "s1", "r9", "勇者", "cp1", GMcenter.getPayListener());
        assertEquals("充值暂未开放", toastText());
        assertNull(dialog(game, PayWayDialog.class));
    }

    /**
     * Wraps the checked exception from `resetSdk` and clears `game` so that the next `loginAs`
     * works from a fresh state.
     */
    private void resetSdkQuietly() {
        try {
            resetSdk();
        } catch (Exception e) {
            throw new AssertionError(e);
        }
        game = null;
    }

    private Intent pluginResult(String way) {
        PayWayDialog pay = openPay();
        // The quickpay link makes the game start `PribeTraActivity`, which starts the plugin for a
        // result.
        pageOpens(page(pay), link(way));
        waitFor("plugin", () -> shadowOf(game).peekNextStartedActivity() != null);
        PribeTraActivity pribe = launchNext(game, PribeTraActivity.class);
        WeChatNotityActivity plugin = launchNext(pribe, WeChatNotityActivity.class);
        // Results from an activity started for a result are not delivered here, so the plugin is
        // finished and its code and intent are handed back with `receiveResult`.
        plugin.finish();
        shadowOf(pribe).receiveResult(shadowOf(pribe).getNextStartedActivityForResult().intent,
                shadowOf(plugin).getResultCode(), shadowOf(plugin).getResultIntent());
        return shadowOf(plugin).getResultIntent();
    }

    @Test
    public void payPluginNotPaid() {
        // An unpaid plugin answers with `respCode` -1, and the listener hears -1 for cp1.
        assertEquals("-1", pluginResult("heepaywx").getStringExtra("respCode"));
        waitForPay("-1 cp1");
    }

    @Test
    public void payPluginPaid() {
        PribetraPlugin.setPaid(true);
        pluginResult("heepayzfb");
        waitForPay("1 cp1");
    }

    @Test
    public void invalidTokenSkipsThePlugin() {
        // A bad gateway token makes `PribeTraActivity` report -1 for cp1 without starting the
        // plugin.
        backend.config.put("gateway_token", "bad");
        pageOpens(page(openPay()), link("heepaywx"));
        waitFor("pay activity", () -> shadowOf(game).peekNextStartedActivity() != null);
        PribeTraActivity pribe = launchNext(game, PribeTraActivity.class);
        waitForPay("-1 cp1");
        assertNull(shadowOf(pribe).getNextStartedActivity());
    }

    @Test
    public void alipayPaidAndNotPaid() {
        PayTask.setPaid(true);
        PayWayDialog pay = openPay();
        pageOpens(page(pay), link("alipay"));
        waitForPay("1 cp1");
        // A second, unpaid Alipay attempt reports -1 with a null order id and shows the failure
        // toast.
        PayTask.setPaid(false);
        GMcenter.getInstance(game).pay(game, 6f, "钻石", "s1", "r9", "勇者", "cp1", GMcenter.getPayListener());
        pageOpens(page(dialog(game, PayWayDialog.class)), link("alipay"));
        waitForPay("-1 null");
        assertEquals("支付失败", toastText());
    }

    @Test
    public void orderIsCheckedWhenTheWalletReturns() {
        PayWayDialog pay = openPay();
        // A wallet link is started as an activity with the same URI; once the backend marks cp1
        // paid, resuming the game triggers the order check, which reports 1 for cp1.
        pageOpens(page(pay), "weixin://wap/pay?prepayid=wx1");
        assertEquals("weixin://wap/pay?prepayid=wx1", shadowOf(game).getNextStartedActivity().getDataString());
        backend.markPaid("cp1");
        gameController.pause().resume();
        waitForPay("1 cp1");
    }

    @Test
    public void unpaidOrderCheckFails() {
        PayWayDialog pay = openPay();
        // With the order never marked paid, the check on resume reports -1 with a null order id.
        pageOpens(page(pay), "https://web.iapppay.com/pay?id=1");
        gameController.pause().resume();
        waitForPay("-1 null");
    }

    @Test
    public void wechatPayOpensItsPageInTheBrowser() {
        pageOpens(page(openPay()), link("18zfwx"));
        assertBrowserOpensTheWechatPage();
    }

    /** The 18zfwx reply's page opens in the browser, whichever context started it. */
    private void assertBrowserOpensTheWechatPage() {
        waitFor("browser", () -> {
            // Peeks on the application, not the game, because the browser intent may be started
            // from either context.
            Intent next = shadowOf(app).peekNextStartedActivity();
            return next != null && Intent.ACTION_VIEW.equals(next.getAction());
        });
        assertTrue(shadowOf(app).getNextStartedActivity().getDataString().startsWith(backend.baseUrl() + "/wxpay"));
    }

    @Test
    public void pageSignals() {
        PayWayDialog pay = openPay();
        // The order id written after `-cporderid-` in `ac` is reported, so the result is for cp7,
        // not cp1.
        pageOpens(page(pay), backend.baseUrl() + "/sdkapi.php?ac=zfb_callback-cporderid-cp7&out_trade_no=B1&result=success");
        waitForPay("1 cp7");
        pay = openPayAgain();
        pageOpens(page(pay), backend.baseUrl() + "/sdkapi.php?ac=zfb_callback&op=close");
        waitFor("closed", () -> hasEvent("payGoBack"));
        pay = openPayAgain();
        pay.getView().findViewById(R.id.fl_back).performClick();
        pay = openPayAgain();
        pay.getView().findViewById(R.id.iv_dismiss).performClick();
        hasEvent("");
        // The close link, the back button and the dismiss button each report `payGoBack` once,
        // three in all.
        assertEquals(3, events.stream().filter("payGoBack"::equals).count());
        pay = openPayAgain();
        pageOpens(page(pay), backend.baseUrl() + "/sdkapi.php?ac=manage&op=logout");
        waitFor("logout", () -> hasEvent("logoutSuccessed 1"));
    }

    private PayWayDialog openPayAgain() {
        GMcenter.getInstance(game).pay(game, 6f, "钻石", "s1", "r9", "勇者", "cp1", GMcenter.getPayListener());
        return dialog(game, PayWayDialog.class);
    }

    private PayActivity openLegacyPay() {
        // The three-argument `pay` opens the legacy `PayActivity` instead of the pay window.
        GMcenter.getInstance(game).pay(game, 6f, "钻石");
        return launchNext(game, PayActivity.class);
    }

    /** Taps the legacy pay button; its pay page opens in a window with a web view. */
    private WebView payInItsWindow(PayActivity pay) {
        // The button id is looked up by name through `getIdentifier` rather than through `R`.
        pay.findViewById(pay.getResources().getIdentifier("game_sdk_btn_pay", "id", pay.getPackageName())).performClick();
        return findWebView(ShadowDialog.getLatestDialog().getWindow().getDecorView());
    }

    private String text(Activity activity, String name) {
        return ((TextView) activity.findViewById(activity.getResources().getIdentifier(name, "id",
                activity.getPackageName()))).getText().toString();
    }

    @Test
    public void legacyPayShowsTheBalanceAndPaysInItsWindow() {
        loginAs("player01", "secret1");
        backend.setBalance("player01", 2.5);
        PayActivity pay = openLegacyPay();
        // A balance of 2.5 against the 6 asked gives 6 - 2.5 = 3.5 to pay, shown with two
        // decimals.
        waitFor("balance", () -> text(pay, "game_sdk_tv_yue").equals("2.5元"));
        assertEquals("3.50元", text(pay, "game_sdk_tv_paymoney"));
        PayTask.setPaid(true);
        WebView web = payInItsWindow(pay);
        assertTrue(shadowOf(web).getLastLoadedUrl().startsWith("https://"));
        assertTrue(shadowOf(web).getLastLoadedUrl().contains("ac=pay"));
        pageOpens(web, link("alipay"));
        // The legacy flow reports only the code, with no order id.
        waitForPay("1");
    }

    @Test
    public void legacyWechatPayOpensItsPageInTheBrowser() {
        loginAs("player01", "secret1");
        PayActivity pay = openLegacyPay();
        pageOpens(payInItsWindow(pay), link("18zfwx"));
        assertBrowserOpensTheWechatPage();
    }

    @Test
    public void legacyPayBalanceError() {
        loginAs("player01", "secret1");
        // A session id the backend does not know makes the balance query fail with its toast.
        SpModel.setSessionId(app, "expired");
        openLegacyPay();
        waitFor("balance error", () -> "余额查询失败".equals(toastText()));
    }

    /**
     * Depth-first search in child order; returns the first `WebView` found, or null if there is
     * none.
     */
    private static WebView findWebView(View view) {
        if (view instanceof WebView) {
            return (WebView) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                WebView found = findWebView(((ViewGroup) view).getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
