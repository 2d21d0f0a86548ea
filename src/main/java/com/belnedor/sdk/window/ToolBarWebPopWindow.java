/*
 * Shows a full-screen dialog that hosts a WebView for several kinds of page: more apps, payment
 * log, packs, account management, community, QQ or Weibo OAuth login, and in-app payment. It also
 * turns special URLs those pages navigate to into native actions. getInstance records the Activity
 * in static fields and builds the view tree. A setParam overload stores the page type and any
 * payment data, rebuilds the WebView, sets the title and opens the dialog, which loads a URL built
 * from those fields. The WebViewClient inspects each navigation and posts codes to mHandler, which
 * runs the payment, login and order-check steps; network replies come back through onSuccess and
 * onError, which clear per-request guard flags and post further codes. Closing goes through
 * dodismiss, which only hides the dialog, so onShow can bring it back while canShow is true.
 */
package com.belnedor.sdk.window;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Display;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alipay.sdk.app.PayTask;
import com.belnedor.sdk.PribeTraActivity;
import com.belnedor.sdk.PayActivity;
import com.belnedor.sdk.center.GMcenter;
import com.belnedor.sdk.center.MResource;
import com.belnedor.sdk.listener.ShowListener;
import com.belnedor.sdk.sign.PayResult;
import com.belnedor.sdk.util.ApiAsyncTask;
import com.belnedor.sdk.util.DownloadFile;
import com.belnedor.sdk.util.MarketAPI;
import com.belnedor.sdk.util.ScreenInfo;
import com.belnedor.sdk.util.ToastUtil;
import com.belnedor.sdk.util.Utils;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 网页弹窗，用于支付、第三方登录、充值记录、礼包及社区等页面
 */
public class ToolBarWebPopWindow implements ApiAsyncTask.ApiRequestListener, ShowListener {

    /**
     * Message code for the Alipay client result posted from the background pay thread; its value
     * must stay distinct from every other code handled in the mHandler switch.
     */
    private static final int SDK_PAY_FLAG = 1;
    /**
     * Static state shared by every object of this class: getInstance overwrites all three before
     * calling the constructor, which reads mActivity and mContext, so a new object always uses the
     * most recently passed Activity.
     */
    private static ToolBarWebPopWindow instance;
    private static Context mContext = null;
    private static Activity mActivity = null;
    //页面类型
    private String act;
    //使用标识
    private int isuse;
    //支付金额
    private float money;
    //支付描述
    private String productname;
    //服务器id
    private String serverId;
    //角色id
    private String charId;
    //cp支付订单号
    private String cporderid;
    //回调信息
    private String callbackInfo;
    /**
     * Host window for windowView. createPopWindow replaces it with a new Dialog on every
     * showWindow; most closing paths only hide it, so the same object can be shown again by
     * onShow.
     */
    private Dialog dialog = null;

    /**
     * Root view returned by initUI; it is rebuilt by refreshWebView and handed to each new dialog
     * as its content.
     */
    private View windowView = null;
    private PopupWindow mPopupWindow = null;
    private PopupWindow.OnDismissListener onDismissListener;
    private String payInfo = "";

    //出错页面
    private final String errorHtml = "Page not found !";
    //WebView的session
    private String sessionid;
    //计算比例
    private float scale = 0;
    /**
     * Screen size in pixels; the constructor reads it, and refreshView reads it again each time,
     * so WebView and progress layout follow the current display.
     */
    private int designHeight = 0;
    private int designWidth = 0;
    //防止重复调用接口标识
    private boolean accessTokenQQ = false;
    /**
     * Guard flags: each is set when a network request of that kind is started and cleared in
     * onSuccess or onError for the same action. While set, repeated detection of the same URL (for
     * example from both shouldOverrideUrlLoading and onLoadResource) does not send a second
     * request.
     */
    private boolean oauthQQ = false;
    private boolean oauthWb = false;
    private boolean quickpayHeepaywx = false;
    private boolean quickpayHeepayzfb = false;
    private boolean quickpayShengpay = false;
    private boolean quickpayAlipay = false;
    private boolean quickpay18ZFWX = false;
    /**
     * Set true when a dialog is shown and false by every dodismiss path; onShow only re-displays
     * the dialog while this is true.
     */
    private boolean canShow = true;

    /**
     * QQ登录使用的token
     */
    private String access_token;

    /**
     * Cleared after the first history update, so only the first page load of this object triggers
     * WebView.clearHistory; refreshWebView does not set it back to true.
     */
    private boolean needClearHistory = true;//是否需要清除历史
    /**
     * Message codes for mHandler. Because these are final int fields with constant initializers,
     * they are compile-time constants and can be used as case labels; each value must be unique
     * across the switch.
     */
    final int pribetraWx = 1001; // 商易付微信支付
    final int pribetra = 1002; // 商易付支付
    final int thirdAuthLogin = 2001; // 新浪微博登录
    final int qqAuthLogin = 2002; // 腾讯QQ登录
    final int pribetraZfbWap = 3001; // 汇宝宝支付宝支付
    final int paySuccess = 4001; // 通用支付通知：成功
    final int payFailure = 4002; // 通用支付通知：失败
    final int alipayWap = 5001; // 支付宝支付
    final int alipay = 5002;
    final int zfwxWap18 = 5003;
    final int shengPayWap = 6001; // 盛天付微信支付
    final int shengPay = 6002; // 盛天付支付宝支付
    final int dismiss = 7001; // 充值页面被关闭
    final int paySucceeded = 8001; // 支付成功
    final int payFailed = 8002; // 支付失败
    final int LogOut = 9001; // 注销
    final int aibeipay = 10001; // 爱贝支付
    final int loginFailed = 2003;
    final int backgamecode = 11001;
    private TextView textTitle;
    private ImageView imageView;
    private GMcenter gMcenter;
    private TextView parent;
    private Button backgame;
    private WebView webView;
    //界面
    private ProgressBar progressBar;
    //最下方的进度条
    private ProgressBar downloadProgressBar;

    /**
     * Private; reachable only through getInstance, which sets mActivity and mContext first, since
     * every widget here is created from mActivity.
     */
    private ToolBarWebPopWindow() {
        gMcenter = GMcenter.getInstance(mContext);
          /* 用于初始化一些控件和UI */
        textTitle = new TextView(mActivity);
        parent = new TextView(mActivity);
        imageView = new ImageView(mActivity);
        backgame = new Button(mActivity);
        // scale and the screen size must be ready before initUI runs, because every dimension and
        // margin in the view tree is a multiple of scale.
        scale = ScreenInfo.getScale(mActivity);
        designWidth = ScreenInfo.getScreenWidth(mActivity);
        designHeight = ScreenInfo.getScreenHeight(mActivity);
        webView = new WebView(mActivity);
        progressBar = new ProgressBar(mActivity);
        downloadProgressBar = new ProgressBar(mActivity, null, android.R.attr.progressBarStyleHorizontal);
        // initUI attaches the widgets created above, so it must run last.
        windowView = initUI();
    }

    /**
     * 获取实例，每次调用都会创建新的实例
     */
    public static ToolBarWebPopWindow getInstance(Activity activity) {
        // Each call builds a new object and replaces the static instance; state such as guard
        // flags or a shown dialog in an earlier object is not carried over.
        mActivity = activity;
        mContext = mActivity.getApplicationContext();
        instance = new ToolBarWebPopWindow();
        return instance;
    }

    /**
     * 设置参数
     *
     * @param act 类型
     * @param onDismissListener 关闭回调
     */
    public void setParam(String act, final PopupWindow.OnDismissListener onDismissListener) {
        // Used for non-payment pages; payment fields keep whatever values an earlier call left in
        // them.
        this.act = act;

        // Dismisses the previous dialog before showWindow replaces the dialog reference, so the
        // old window is not left on screen.
        if (dialog != null) {
            dialog.dismiss();
        }
        this.onDismissListener = onDismissListener;
        // The order matters: refreshWebView builds a fresh view tree, setTitle fills the title
        // widget inside it, and showWindow needs act set, because it builds the URL from act.
        refreshWebView();
        setTitle(act);
        showWindow();

    }

    /**
     * Creates the new WebView from the application context, while the constructor used the
     * Activity. initUI then detaches the shared title, buttons and progress bars from the old tree
     * and rebuilds it around the new WebView.
     */
    public void refreshWebView() {
        webView = new WebView(mContext);
        windowView = initUI();
    }

    /**
     * 设置活动参数(支付时使用)
     *
     * @param act         类型
     * @param isuse       使用标识
     * @param money       支付金额
     * @param productname 支付描述
     * @param serverId    服务器id
     * @param charId      角色ID
     * @param cporderid   cp的支付订单号
     * @param callbackInfo    回调信息
     */
    public void setParam(String act, int isuse, float money, String productname, String serverId, String charId,
                         String cporderid, String callbackInfo) {
        // Stores every value createWebViewUrl appends for the "pay" page. onDismissListener is
        // left as it was, so a listener set by an earlier call stays in effect.
        this.act = act;
        this.isuse = isuse;
        this.money = money;
        this.productname = productname;
        this.serverId = serverId;
        this.charId = charId;
        this.cporderid = cporderid;
        this.callbackInfo = callbackInfo;
        if (dialog != null) {
            dialog.dismiss();
        }
        refreshWebView();
        setTitle(act);
        showWindow();
    }

    /**
     * 设置活动参数(支付时使用)
     *
     * @param act         类型
     * @param isuse       使用标识
     * @param money       支付金额
     * @param productname 支付描述
     * @param serverId    服务器id
     * @param charId      角色ID
     * @param cporderid   cp的支付订单号
     * @param callbackInfo    回调信息
     * @param onDismissListener 关闭回调
     */
    public void setParam(String act, int isuse, float money, String productname, String serverId, String charId,
                         String cporderid, String callbackInfo, final PopupWindow.OnDismissListener onDismissListener) {
        // Same as the overload above, but it also sets the dismiss listener. It does not dismiss
        // an existing dialog first; createPopWindow replaces the dialog reference.
        this.act = act;
        this.isuse = isuse;
        this.money = money;
        this.productname = productname;
        this.serverId = serverId;
        this.charId = charId;
        this.cporderid = cporderid;
        this.callbackInfo = callbackInfo;
        this.onDismissListener = onDismissListener;
        refreshWebView();
        setTitle(act);
        showWindow();
    }

    /**
     * 处理提示信息的对象
     **/
    protected Handler mHandler = new Handler() {
        public void handleMessage(android.os.Message msg) {
            switch (msg.what) {
                case aibeipay:
                    // For codes sent through showToastTips, msg.obj is the two-element list it
                    // builds; slot 0 holds the intercepted URL or the first value.
                    ArrayList<String> aibwei_url = (ArrayList<String>) msg.obj;
                    aibwei_pay(aibwei_url.get(0));
                    break;
                case loginFailed:
                    loginFailInfo();
                    break;
                case backgamecode:
                    check_order();
                    break;
                //sdk的充值回调操作
                // 商易付微信支付
                case pribetraWx:
                    ArrayList<String> pribetra_url = (ArrayList<String>) msg.obj;
                    quickpay_heepaywx_getinfo(pribetra_url.get(0));
                    break;
                // 汇宝宝支付宝wap支付
                case pribetraZfbWap:
                    ArrayList<String> heepayzfb_url = (ArrayList<String>) msg.obj;
                    quickpay_heepayzfb_getinfo(heepayzfb_url.get(0));
                    break;
                // 商易付支付
                case pribetra:
                    ArrayList<String> pribetra_get = (ArrayList<String>) msg.obj;
                    quickpay_pribetra(pribetra_get.get(0));
                    break;
                // 通用支付：成功
                case paySucceeded:
                    // Reports success with the order id stored by setParam, not one carried in the
                    // message.
                    payUpdateInfo("1", cporderid);
                    break;
                // 通用支付：失败
                case payFailed:
                    payUpdateInfo("-1", null);
                    break;
                // 成功支付
                case paySuccess:
                    // When posted by showToastTips, slot 0 carries the order id passed to the pay
                    // listener; for example, the order check posts cporderid here.
                    ArrayList<String> paySuccess = (ArrayList<String>) msg.obj;
                    payUpdateInfo("1", paySuccess.get(0));
                    break;
                // 支付失败
                case payFailure:
                    ArrayList<String> payFailure = (ArrayList<String>) msg.obj;
                    payUpdateInfo("-1", null);
                    break;
                case alipayWap:
                    ArrayList<String> alipayWap_get = (ArrayList<String>) msg.obj;
                    quickpay_alipay_getinfo(alipayWap_get.get(0));
                    break;
                case alipay:
                    ArrayList<String> alipay_get = (ArrayList<String>) msg.obj;
                    quickpay_alipay(alipay_get.get(0));
                    break;
                case zfwxWap18:
                    ArrayList<String> zfwx_get = (ArrayList<String>) msg.obj;
                    quickpay_18zfwx_getinfo(zfwx_get.get(0));
                    break;
                case shengPayWap:
                    ArrayList<String> shengPayWap_get = (ArrayList<String>) msg.obj;
                    quickpay_shengpay_getinfo(shengPayWap_get.get(0));
                    break;
                case shengPay:
                    ArrayList<String> shengPay_get = (ArrayList<String>) msg.obj;
                    quickpay_shengpay(shengPay_get.get(0));
                    break;
                //使用微博第三方登录的回调
                case thirdAuthLogin:
                    ArrayList<String> uid_token = (ArrayList<String>) msg.obj;
                    // Slot 0 is the Weibo uid and slot 1 is its access token, as posted from the
                    // ACTION_OAUTH_WEIBO branch of onSuccess.
                    requestThirdAuthLogin(uid_token.get(0), uid_token.get(1));
                    break;
                case qqAuthLogin:
                    ArrayList<String> openid_token = (ArrayList<String>) msg.obj;
                    // Slot 0 is the QQ openid and slot 1 is the access_token field saved by the
                    // earlier ACTION_OAUTH_QQ reply.
                    requestQQAuthLogin(openid_token.get(0), openid_token.get(1));
                    break;
                //充值或者注册登录操作完毕后dialog的处理
                case dismiss:
                    dodismiss("payback");
                    break;
                case LogOut:
                    // Logs out through GMcenter first, then hides the window without calling the
                    // dismiss listener, because any value other than "payback" takes the plain
                    // hide branch of dodismiss.
                    gMcenter.logout();
                    dodismiss("");
                    break;
                case SDK_PAY_FLAG: {
                    // msg.obj is the raw string returned by PayTask.pay; PayResult parses it, and
                    // only its resultStatus decides the outcome reported to the pay listener.
                    PayResult payResult = new PayResult((String) msg.obj);
                    String resultStatus = payResult.resultStatus;
                    if (TextUtils.equals(resultStatus, "9000")) {
                        payUpdateInfo("1", cporderid);
                    } else {
                        // 除9000外（包括8000）均按失败通知
                        payUpdateInfo("-1", null);
                    }
                    break;
                }
            }
        }
    };

    /**
     * Posts no toast itself: it packs the two strings into a list (index 0 and index 1, nulls
     * kept) and sends it as msg.obj with the given code, so the handler switch decides what
     * happens.
     */
    protected void showToastTips(int type, String temp, String temp2) {
        Message msg = mHandler.obtainMessage();
        msg.what = type;
        List<String> list = new ArrayList<String>();
        list.add(temp);
        list.add(temp2);
        msg.obj = list;
        mHandler.sendMessage(msg);
    }

    /**
     * 弹出WebView
     */
    private void showWindow() {
        // Order: hide the old dialog, create and show the new one, size the WebView for the
        // current screen, then start loading. Any exception is only logged, so a failure leaves no
        // dialog or an empty one.
        try {
            if (dialog != null) {
                dialog.hide();
            }
            createPopWindow(parent);
            refreshView();
            webView.loadUrl(createWebViewUrl());
        } catch (Exception e) {
            Utils.E("Error:" + e.toString()
                    + "1111");
        }
    }

    /**
     * 刷新UI
     */
    private void refreshView() {
        // Re-reads the screen size so a rotation since construction is respected. For example,
        // with scale 1.5 and height 1920, the WebView gets height 1920 - 120 = 1800 and full
        // width.
        designHeight = ScreenInfo.getScreenHeight(mContext);
        designWidth = ScreenInfo.getScreenWidth(mContext);
        webView.setLayoutParams(new LinearLayout.LayoutParams(
                (int) (designWidth), designHeight - (int) (80 * scale)));
    }

    /**
     * 根据类型拼接URL地址
     */
    private String createWebViewUrl() {


        // Reads the session id from the "abc" preferences file on every call.
        // requestThirdAuthLogin and requestQQAuthLogin write the same key, so a later page picks
        // up the new login. A missing key gives null, which string concatenation appends as the
        // text "null".
        SharedPreferences sp = mContext.getSharedPreferences("abc", Context.MODE_PRIVATE);
        sessionid = sp.getString("sessionid", null);
        String baseUrl = "https://api.gamesdk.example/sdkapi.php?sdkversion=6.0&";
        String url = baseUrl;
        // Each known act selects its ac value and adds session, app id and coop id. An act that
        // matches no branch returns baseUrl unchanged, and act must not be null, because equals is
        // called on it.
        if (act.equals("moreapp")) {
            url = baseUrl + "&ac=moreapp";
            url = url + "&sessionid=" + sessionid;
            url = url + "&appid=" + GMcenter.getConfigInfo().getAPPID();
            url = url + "&coopid=" + GMcenter.getConfigInfo().getCOOPID();
            url = url + "&sdkversion=6.0";

        } else if (act.equals("payorder")) {
            url = baseUrl + "&ac=paylog";
            url = url + "&sessionid=" + sessionid;
            url = url + "&appid=" + GMcenter.getConfigInfo().getAPPID();
            url = url + "&coopid=" + GMcenter.getConfigInfo().getCOOPID();
            url = url + "&sdkversion=6.0";

        } else if (act.equals("pack")) {
            url = baseUrl + "&ac=pack";
            url = url + "&sessionid=" + sessionid;
            url = url + "&appid=" + GMcenter.getConfigInfo().getAPPID();
            url = url + "&coopid=" + GMcenter.getConfigInfo().getCOOPID();
            url = url + "&sdkversion=6.0";

        } else if (act.equals("manage")) {
            url = baseUrl + "&ac=manage";
            url = url + "&sessionid=" + sessionid;
            url = url + "&appid=" + GMcenter.getConfigInfo().getAPPID();
            url = url + "&coopid=" + GMcenter.getConfigInfo().getCOOPID();
            url = url + "&sdkversion=6.0";

        } else if (act.equals("bbs")) {
            url = baseUrl + "&ac=bbs";
            url = url + "&sessionid=" + sessionid;
            url = url + "&appid=" + GMcenter.getConfigInfo().getAPPID();
            url = url + "&coopid=" + GMcenter.getConfigInfo().getCOOPID();
            url = url + "&sdkversion=6.0";

        } else if (act.equals("sinalogin")) {
            // The redirect target given here is the SDK endpoint; shouldOverrideUrlLoading later
            // spots the "code=" parameter on that redirect and exchanges it for a token.
            url = "https://api.weibo.com/oauth2/authorize?client_id="
                    + GMcenter.getConfigInfo().getSINA_APPID()
                    + "&response_type=code&redirect_uri="
                    + "http://api.gamesdk.example/sdkapi.php?sdkversion=6.0&";
        } else if (act.equals("qqlogin")) {
            // The single-argument URLEncoder.encode uses the platform default charset. The state=1
            // parameter is what shouldOverrideUrlLoading and onLoadResource use to tell a QQ
            // redirect apart from a Weibo one.
            url = "https://graph.qq.com/oauth2.0/authorize?client_id=" +
                    GMcenter.getConfigInfo().getQQ_APPID() + "&response_type=code" +
                    "&redirect_uri=" +
                    URLEncoder.encode("http://api.gamesdk.example/sdkapi.php") +
                    "&state=1";

        } else if (act.equals("pay")) {
            url = baseUrl + "&ac=pay";
            url = url + "&sessionid=" + sessionid;
            url = url + "&appid=" + GMcenter.getConfigInfo().getAPPID();
            url = url + "&isuse=" + isuse;
            url = url + "&money=" + money;
            // Only the free-text fields are URL-encoded; String.valueOf turns a null productname
            // or callbackInfo into "null" before encoding. money is a float, so 6 is appended as
            // "6.0".
            url = url + "&productname=" + URLEncoder.encode(String.valueOf(productname));
            url = url + "&charId=" + charId;
            url = url + "&serverId=" + serverId;
            url = url + "&callbackInfo=" + URLEncoder.encode(String.valueOf(callbackInfo));
            url = url + "&cporderid=" + cporderid;
            url = url + "&coopid=" + GMcenter.getConfigInfo().getCOOPID();
            url = url + "&sdkversion=6.0";

        }

        return url;
    }

    /**
     * 创建窗口
     */
    private void createPopWindow(TextView view) {

        // The dialog style is looked up by resource name at run time, so the host app must ship a
        // style with that name.
        dialog = new Dialog(mActivity, MResource.getIdByName(mContext,
                "style", "game_sdk_processDialog"));
        // A View can have only one parent; without detaching it from the previous dialog,
        // setContentView would throw IllegalStateException.
        Utils.removeParentView(windowView);
        dialog.setContentView(windowView);
        dialog.setOnKeyListener(new DialogInterface.OnKeyListener() {

            //重写onKeyListener
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode,
                                 KeyEvent event) {
                // On the pay page, releasing Back also starts an order check through the handler.
                // Returning false keeps the dialog's default Back handling for every page.
                if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_UP
                        && "pay".equals(act)) {
                    showToastTips(backgamecode, "", "");
                }
                return false;
            }
        });
        Window dialogWindow = dialog.getWindow();
        if (null != dialogWindow) {
            WindowManager wm = (WindowManager) mContext
                    .getSystemService(Context.WINDOW_SERVICE);
            Display d = wm.getDefaultDisplay();
            WindowManager.LayoutParams lp = dialog.getWindow()
                    .getAttributes();

            // Sizes the dialog to the full default display in pixels, matching the screen size
            // used for the WebView and progress-bar layout.
            lp.width = (int) (d.getWidth()); // 宽度
            lp.height = (int) (d.getHeight()); // 高度

            dialogWindow.setAttributes(lp);

            dialog.show();
            canShow = true;
        }
    }

    /**
     * 设置活动的标题
     *
     * @param text 页面类型
     */
    private void setTitle(final String text) {
        // Page types other than the eight listed leave the previous title text unchanged.
        if (text.equals("moreapp")) {
            textTitle.setText(MResource.getStringByString(
                    mActivity, "game_sdk_win_tool_moreapp"));
        } else if (text.equals("payorder")) {
            textTitle.setText(MResource.getStringByString(
                    mActivity, "game_sdk_win_tool_paylog"));
        } else if (text.equals("bbs")) {
            textTitle.setText(MResource.getStringByString(
                    mActivity, "game_sdk_win_tool_shequ"));
        } else if (text.equals("pack")) {
            textTitle.setText(MResource.getStringByString(
                    mActivity, "game_sdk_win_tool_pack"));
        } else if (text.equals("manage")) {
            textTitle.setText(MResource.getStringByString(
                    mActivity, "game_sdk_win_tool_manage"));
        } else if (text.equals("sinalogin")) {
            textTitle.setText(MResource.getStringByString(
                    mActivity, "game_sdk_win_tool_sinalogin"));
        } else if (text.equals("qqlogin")) {
            textTitle.setText(MResource.getStringByString(
                    mActivity, "game_sdk_win_tool_qqlogin"));
        } else if (text.equals("pay")) {
            textTitle.setText(MResource.getStringByString(
                    mActivity, "game_sdk_win_tool_pay"));
        }
    }

    /**
     * 初始化首次打开时的界面
     */
    private View initUI() {
        // 创建WebView的父容器
        RelativeLayout relativeLayout = new RelativeLayout(mActivity);
        // Builds the view tree: a RelativeLayout holding the top bar, a container for the WebView
        // offset by 80*scale, a centered spinner and a thin horizontal progress bar.
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.MATCH_PARENT);
        relativeLayout.setLayoutParams(layoutParams);

        // 创建topbar容器，内部分别是返回按钮、标题和返回游戏按钮
        LinearLayout linearLayout = new LinearLayout(mActivity);
        LinearLayout.LayoutParams linearLayoutParams = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT, (int) (scale * 100));
        linearLayout.setBackgroundColor(Color.parseColor("#0086ff"));
        linearLayout.setLayoutParams(linearLayoutParams);
        linearLayout.setOrientation(LinearLayout.HORIZONTAL);
        linearLayout.setGravity(Gravity.LEFT);
        LinearLayout.LayoutParams linearLayoutParams2 = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.MATCH_PARENT);
        // The back icon sits inside this wrapper, and the click listener is on the wrapper, so the
        // whole left strip of the bar reacts to taps, not only the small icon.
        LinearLayout relativeLayout2 = new LinearLayout(mActivity);
        relativeLayout2.setLayoutParams(linearLayoutParams2);

        // 两边留白

        LinearLayout.LayoutParams imgLayoutParams = new LinearLayout.LayoutParams(
                (int) (24 * scale), (int) (35 * scale));
        imgLayoutParams.topMargin = (int) (20 * scale);
        // For example, with scale 1 the icon is 24x35 px with margins 20/40/20/20, which fills the
        // 100*scale top bar height: 20 + 35 + 20 stays within 100.
        imgLayoutParams.leftMargin = (int) (40 * scale);
        imgLayoutParams.bottomMargin = (int) (20 * scale);
        imgLayoutParams.rightMargin = (int) (20 * scale);
        imageView.setLayoutParams(imgLayoutParams);
        imageView.setBackgroundResource(MResource.getIdByName(mActivity,
                "drawable", "game_sdk_bt_back"));
        relativeLayout2.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                goback();//返回
            }
        });
        Utils.removeParentView(imageView);
        relativeLayout2.addView(imageView);

        LinearLayout.LayoutParams buttonLayoutParams = new LinearLayout.LayoutParams(
                (int) (100 * scale), (int) (40 * scale));
        buttonLayoutParams.rightMargin = (int) (20 * scale);

        backgame.setLayoutParams(buttonLayoutParams);
        backgame.setTextColor(Color.parseColor("#0086ff"));
        backgame.setText("");
        backgame.setBackgroundResource(MResource.getIdByName(mActivity,
                "drawable", "game_sdk_hdyx"));
        backgame.setGravity(Gravity.CENTER_VERTICAL);
        backgame.setTextSize(TypedValue.COMPLEX_UNIT_PX, 18 * scale);
        backgame.setRight((int) (10 * scale));
        backgame.getPaint().setFakeBoldText(false);
        // On login pages the Back to Game button makes GMcenter re-check the login. On other pages
        // it calls payGoBack on the pay listener if one is set. In both cases the dialog is then
        // only hidden, so canShow stays unchanged.
        backgame.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                //登录页面重新检查登录，其他页面通知支付回调
                if (act.equals("qqlogin") || act.equals("sinalogin")) {
                    gMcenter.checkLogin();
                } else if (GMcenter.getPayListener() != null) {
                    GMcenter.getPayListener().payGoBack();
                }
                if (dialog != null) {
                    dialog.hide();
                }
            }
        });
        // 标题文字
        LinearLayout.LayoutParams textViewLayoutParams = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT, 1);
        textTitle.setLayoutParams(textViewLayoutParams);
        textTitle.setTextColor(Color.WHITE);
        textTitle.setPadding(0, (int) (15 * scale), 0, 0);
        textTitle.setGravity(Gravity.CENTER_HORIZONTAL);
        textTitle.getPaint().setFakeBoldText(true);
        textTitle.setTextSize(TypedValue.COMPLEX_UNIT_PX, 35 * scale);

        // 释放掉父容器,再重新创建新容器
        Utils.removeParentView(relativeLayout2);
        Utils.removeParentView(textTitle);
        Utils.removeParentView(backgame);
        linearLayout.addView(relativeLayout2);

        linearLayout.addView(textTitle);
        linearLayout.addView(backgame);

        // 内置进度条
        RelativeLayout.LayoutParams relativeParams = new RelativeLayout.LayoutParams(
                (int) (100 * scale), (int) (100 * scale));
        progressBar.setLayoutParams(relativeParams);
        // These margins are set after setLayoutParams, but on the same object, so they apply at
        // the next layout. The spinner is centered horizontally and in the area below the bar:
        // with scale 1 and a 1080x1920 screen, left = (1080 - 100) / 2 = 490 and top = 80 + (1920
        // - 180) / 2 = 950.
        relativeParams.leftMargin = (designWidth - (int) (100 * scale)) / 2;
        relativeParams.topMargin = ((int) (80 * scale))
                + (designHeight - (int) (180 * scale)) / 2;

        // 下载进度条
        RelativeLayout.LayoutParams downloadProgressParams = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT, (int) (10 * scale));
        downloadProgressBar.setLayoutParams(downloadProgressParams);
        // Places the 10*scale high page-load bar at 65*scale, so it overlaps the lower edge of the
        // top bar.
        downloadProgressParams.topMargin = (int) (65 * scale);

        // 创建WebView父容器
        RelativeLayout.LayoutParams webViewParentParams = new RelativeLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        LinearLayout webViewParent = new LinearLayout(mActivity);
        webViewParent.setLayoutParams(webViewParentParams);
        webViewParentParams.topMargin = (int) (80 * scale);
        webViewParent.setGravity(Gravity.CENTER_HORIZONTAL);

        // 创建WebView
        LinearLayout.LayoutParams webViewParams = new LinearLayout.LayoutParams(
                (int) (LinearLayout.LayoutParams.MATCH_PARENT), designHeight - (int) (80 * scale));
        webView.setLayoutParams(webViewParams);
        // webView设置
        WebSettings webSettings = webView.getSettings();
        // JavaScript, popup windows and DOM storage are turned on for the payment and login pages
        // loaded here.
        webSettings.setJavaScriptEnabled(true);
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
        webSettings.setDomStorageEnabled(true);
        webSettings.setAllowFileAccess(true);
        // 把页面调整到适合WebView的大小
        webSettings.setUseWideViewPort(true);
        webSettings.setLoadWithOverviewMode(true);
        webSettings.setBuiltInZoomControls(false);
        // 缩放功能
        webSettings.setSupportZoom(true);
        // Webview事件处理
        webView.setWebViewClient(new WebViewClient() {

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, final String url) {
                Utils.E("WebView: " + url);

                int apk_url = url.indexOf(".apk");
                int qq_access_token = url.indexOf("code=");
                int qq_openid = url.indexOf("state=");
                int zfb_call_back = url.indexOf("zfb_callback-cporderid");
                int money_check = url.indexOf("wapcashier_pure_login");
                int money_success = url.indexOf("result=success");//result=success
                int money_err = url.indexOf("op=close");
                int money_ok = url.indexOf("op=logout");
                int zfb_cporderid = url.indexOf("out_trade_no");
                int http_index = url.indexOf("http://api.gamesdk.example/sdkapi.php?sdkversion=6.0&");
                // 支付宝
                int alipayWap_index = url.indexOf("_alipay");
                int quickpay_alipay_index = url.indexOf("quickpay_alipay");
                // 盛天付
                int quickpay_shengpay_index = url.indexOf("quickpay_shengpay");
                // 商易付微信支付-wap
                int quickpay_heepaywx_index = url.indexOf("quickpay_heepaywx");
                //商易付支付宝wap
                int quickpay_heepayzfb_index = url.indexOf("quickpay_heepayzfb");
                int quickpay_18_zfwx = url.indexOf("http://quickpay_18zfwx:");
                //微信默认浏览器支付
                int aibei_pay = url.indexOf("weixin://wap/pay");
                int ali_pay_default_browser = url.indexOf("alipays://platformapi/startApp");
                int wx = url.indexOf("mqqapi://forward");

                int wxPayIndex = url.indexOf("weixin://wap/pay?");
                int tenpay = url.indexOf("https://wx.tenpay.com/");
                //商易付微信支付、 商易付支付宝wap
                if (quickpay_heepaywx_index != -1) {
                    showToastTips(pribetraWx, url, null);
                }
                if (quickpay_heepayzfb_index != -1) {
                    showToastTips(pribetraZfbWap, url, null);
                }
                //盛天付微信支付
                if (quickpay_shengpay_index != -1) {
                    showToastTips(shengPayWap, url, null);
                }
                //支付宝
                if (quickpay_alipay_index != -1) {
                    showToastTips(alipayWap, url, null);
                }
                // Any URL containing op=logout logs the user out and hides the window via the
                // LogOut code.
                if (money_ok != -1) {
                    //注销
                    showToastTips(LogOut, url, null);
                }
                if (quickpay_18_zfwx != -1) {
                    showToastTips(zfwxWap18, url, null);
                }
                // All three app-scheme forms go to aibeipay, which hands the URL to the system
                // with ACTION_VIEW so the matching payment app opens.
                if (aibei_pay != -1) {
                    showToastTips(aibeipay, url, null);
                }
                if (ali_pay_default_browser != -1) {
                    showToastTips(aibeipay, url, null);
                }
                if (wx != -1) {
                    showToastTips(aibeipay, url, null);
                }
                // For the in-app pay scheme the dialog is hidden as well, so the game is not
                // covered while the external app runs.
                if (wxPayIndex != -1) {
                    if (dialog != null) {
                        dialog.hide();
                    }
                }
                // Uses > 0 rather than != -1, so a match at position 0 would not count; a
                // successful result on this page starts the same order check as the Back key on
                // the pay page.
                if (url.indexOf("ac=chkwxh5order") > 0) {
                    if (url.indexOf("result=success") > 0) {
                        showToastTips(backgamecode, "", "");
                    }
                }
                // The payment callback is only judged when none of the alipay, shengpay or
                // cashier-login markers are present. A success marker starts the order check;
                // otherwise, only a URL that begins with the SDK endpoint (index 0) reports
                // failure.
                if (zfb_call_back != -1) {
                    if (quickpay_alipay_index == -1 && quickpay_shengpay_index == -1 && money_check == -1) {
                        if (money_success != -1) {
                            showToastTips(backgamecode, "", "");

                        } else if (http_index == 0) {
                            showToastTips(payFailure, null, null);
                        }
                    }


                }
                // APK links are downloaded instead of loaded. The spinner shown here is hidden
                // again right after download returns, and the listener also hides it on
                // completion. A returned id of -1 shows the download-error toast.
                if (apk_url != -1) {
                    showProgress();
                    DownloadFile downloadFile = DownloadFile
                            .getInstance(mContext);
                    downloadFile.setOnDownloadListener(new DownloadFile.OnDownloadListener() {
                        public void onComplete() {
                            hideProgress();
                        }

                        public void updateProgress(int progress) {
                            ToolBarWebPopWindow.this.updateProgress(progress);

                        }
                    });
                    long id = downloadFile.download(mActivity, url);
                    if (id == -1) {
                        ToastUtil.showShortToast(mContext, MResource
                                .getStringByString(mActivity,
                                        "game_sdk_win_tool_down_error"));
                    } else {

                        // 下载的文件名
                        String fileName = url.substring(
                                url.lastIndexOf("/") + 1, url.indexOf(".apk"))
                                + ".apk";

                        ToastUtil.showShortToast(mContext, MResource
                                .getStringByString(mActivity,
                                        "game_sdk_win_tool_down_ing")
                                + " " + fileName);

                    }
                    hideProgress();
                } else if (qq_access_token != -1) {
                    // A URL with both "code=" and "state=" is treated as the QQ redirect. The code
                    // starts 5 characters after "code=" and ends one character before "state="
                    // (the "&"). For "...?code=ABC&state=1", this gives "ABC".
                    if (qq_openid != -1) {
                        int access = qq_access_token + 5;
                        String code = url.substring(access, qq_openid - 1);
                        // oauthQQ blocks a second exchange for the same code; it is reset only
                        // when the network call reports success or error.
                        if (!oauthQQ) {
                            try {
                                MarketAPI.oauthQQ(mContext, ToolBarWebPopWindow.this,
                                        URLEncoder.encode(GMcenter
                                                .getConfigInfo().getQQ_APPID(), "UTF-8"),
                                        GMcenter
                                                .getConfigInfo().getQQ_APPSECRET(),
                                        "authorization_code", URLEncoder
                                                .encode("http://api.gamesdk.example/sdkapi.php", "UTF-8"), code);
                            } catch (UnsupportedEncodingException e) {
                                e.printStackTrace();
                            }
                            oauthQQ = true;
                        }
                    } else {
                        if (!oauthWb) {
                            // Without "state=", the URL is treated as the Weibo redirect, and
                            // everything after "code=" to the end of the URL is sent, URL-encoded,
                            // as the code.
                            String weibo_url = url.substring(qq_access_token + 5);
                            try {
                                MarketAPI.oauthWb(mContext, ToolBarWebPopWindow.this,
                                        URLEncoder.encode(GMcenter
                                                .getConfigInfo().getSINA_APPID(), "UTF-8"),
                                        URLEncoder.encode(GMcenter
                                                .getConfigInfo().getSINA_APPSECRET(), "UTF-8"),
                                        URLEncoder.encode(
                                                "authorization_code", "UTF-8"),
                                        "http://api.gamesdk.example/sdkapi.php?sdkversion=6.0&",
                                        URLEncoder.encode(weibo_url, "UTF-8"));
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            oauthWb = true;
                        }
                    }
                } else if (quickpay_alipay_index != -1 || quickpay_shengpay_index != -1
                        || quickpay_heepaywx_index != -1 || quickpay_heepayzfb_index != -1 || quickpay_18_zfwx != -1 || aibei_pay != -1 ||
                        ali_pay_default_browser != -1 || wx != -1) {
                    // 支付链接已交给Handler处理，不在WebView中加载
                } else if (tenpay != -1) {
                    // These payment pages are loaded with an explicit Referer header; every other
                    // URL falls through to a plain loadUrl.
                    Map<String, String> extraHeaders = new HashMap<String, String>();
                    extraHeaders.put("Referer", "http://gamesdk.example");
                    view.loadUrl(url, extraHeaders);
                } else {
                    view.loadUrl(url);
                }
                return true;
            }


            @Override
            public void onReceivedError(WebView view, int errorCode,
                                        String description, String failingUrl) {
                // Replaces the failed page with empty content rather than showing the WebView's
                // own error page.
                view.loadData("", "text/html", "UTF-8");
            }

            // 处理https证书错误：拒绝加载
            public void onReceivedSslError(WebView view,
                                           SslErrorHandler handler, SslError error) {
                handler.cancel();

            }

            @Override
            public boolean shouldOverrideKeyEvent(WebView view, KeyEvent event) {
                return super.shouldOverrideKeyEvent(view, event);
            }

            @Override
            public void onLoadResource(WebView view, String url) {
                // Sub-resource requests get the same QQ code check as navigation. The shared
                // oauthQQ flag means whichever callback sees the code first sends the only
                // request.
                Utils.E("onLoadResource:" + url);
                int type = url.indexOf("code=");
                int open_id = url.indexOf("state=");
                if (type != -1) {
                    if (open_id != -1) {
                        int access = type + 5;
                        String code = url.substring(access, open_id - 1);
                        if (!oauthQQ) {
                            try {
                                MarketAPI.oauthQQ(mContext, ToolBarWebPopWindow.this,
                                        URLEncoder.encode(GMcenter
                                                .getConfigInfo().getQQ_APPID(), "UTF-8"),
                                        GMcenter
                                                .getConfigInfo().getQQ_APPSECRET(),
                                        URLEncoder.encode("authorization_code", "UTF-8"),
                                        URLEncoder
                                                .encode("http://api.gamesdk.example/sdkapi.php", "UTF-8"),
                                        code);
                            } catch (UnsupportedEncodingException e) {
                                e.printStackTrace();
                            }
                            oauthQQ = true;
                        }
                    } else {
                        super.onLoadResource(view, url);
                    }
                } else {
                    super.onLoadResource(view, url);
                }

            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                Utils.E("onPageStarted:" + url);
                // Page start shows both progress bars. A payment callback page carrying op=close
                // closes the window through the "payback" path, so the dismiss listener is
                // notified.
                showProgress();
                if (url.indexOf("ac=zfb_callback") != -1) {
                    if (url.indexOf("op=close") != -1) {
                        dodismiss("payback");
                    }
                }
                super.onPageStarted(view, url, favicon);
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                Utils.E("onPageFinished:" + url);
                hideProgress();
                super.onPageFinished(view, url);
            }

            @Override
            public void doUpdateVisitedHistory(WebView view, String url,
                                               boolean isReload) {
                Utils.E("doUpdateVisitedHistory:" + url);
                super.doUpdateVisitedHistory(view, url, isReload);
                // WebView.clearHistory runs once, after the first page is recorded, so Back in
                // goback cannot return past the first loaded page.
                if (needClearHistory) {
                    needClearHistory = false;
                    webView.clearHistory();
                }
            }

        });

        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                // WebChromeClient progress runs from 0 to 100, which matches the max set in
                // showProgress.
                updateProgress(newProgress);
            }
        });

        // 释放掉父容器，重新创建
        Utils.removeParentView(webView);
        Utils.removeParentView(linearLayout);
        Utils.removeParentView(webViewParent);
        Utils.removeParentView(progressBar);
        Utils.removeParentView(downloadProgressBar);

        // 添加视图到各个容器
        webViewParent.addView(webView);
        relativeLayout.addView(linearLayout);
        relativeLayout.addView(webViewParent);
        relativeLayout.addView(progressBar);
        relativeLayout.addView(downloadProgressBar);

        return relativeLayout;
    }

    /**
     * Saves the Weibo login into the "abc" preferences that createWebViewUrl reads the session
     * from, then hides the window and lets GMcenter check the login. For uid "123": username
     * "s_123", key "u" = "sina_123", and "sina_123_logintype" = "2". Login type "2" marks Weibo
     * here.
     */
    private void requestThirdAuthLogin(String uid, String token) {
        if (uid != null) {
            gMcenter.setLoginType("2");
            gMcenter.setUsername("s_" + uid);
            // 存储token信息
            SharedPreferences sp = mContext.getSharedPreferences("abc",
                    Context.MODE_PRIVATE);
            SharedPreferences.Editor editor = sp.edit();
            editor.putString("p", token);
            editor.putString("sessionid", token);
            editor.putString("u", "sina_" + uid);
            editor.putString("logintype", "2");
            editor.putString("sina_" + uid + "_logintype", "2");
            // commit writes synchronously, so checkLogin below reads the new values.
            editor.commit();
            if (dialog != null) {
                dialog.hide();
            }

            gMcenter.checkLogin();
        }
    }

    /**
     * Same flow as the Weibo login with login type "3". The full openid goes to setUsername, but
     * only its first 12 characters form the stored "u" value and the per-user logintype key.
     */
    private void requestQQAuthLogin(String openid, String token) {
        if (openid != null) {
            gMcenter.setLoginType("3");
            gMcenter.setUsername("qq_" + openid);
            // 存储token信息
            SharedPreferences sp = mContext.getSharedPreferences("abc",
                    Context.MODE_PRIVATE);
            SharedPreferences.Editor editor = sp.edit();
            editor.putString("p", token);
            editor.putString("sessionid", token);
            editor.putString("u", "qq_" + openid.substring(0, 12));
            editor.putString("logintype", "3");
            editor.putString("qq_" + openid.substring(0, 12) + "_logintype", "3");
            editor.commit();
            if (dialog != null) {
                dialog.hide();
            }
            gMcenter.checkLogin();
        }
    }

    /**
     * 通用支付，更新支付状态
     */
    private void payUpdateInfo(String payStatus, String orderId) {
        // The pay listener is notified before the window is hidden and the toast is shown;
        // payStatus "1" picks the success text, and any other value picks the error text.
        GMcenter.getPayListener().paySuccessed(payStatus, orderId);
        if (dialog != null) {
            dialog.hide();
        }
        if (payStatus.equals("1")) {
            ToastUtil.showShortToast(mContext, MResource.getStringByString(
                    mActivity, "game_sdk_win_tool_paysuc"));
        } else {
            ToastUtil.showShortToast(mContext, MResource.getStringByString(
                    mActivity, "game_sdk_win_tool_payerr"));
        }
    }

    /**
     * 登录失败时操作
     */
    private void loginFailInfo() {
        if (dialog != null) {
            dialog.hide();
        }
        ToastUtil.showShortToast(mContext, MResource.getStringByString(
                mActivity, "game_sdk_win_account_loginfail"));
    }

    /**
     * 支付宝客户端支付
     *
     * @param alipay_url 支付参数
     */
    private void quickpay_alipay(final String alipay_url) {
        // PayTask.pay blocks until the Alipay client returns, so it runs on a new thread, and its
        // result string is posted back as SDK_PAY_FLAG. The window is closed right after the
        // thread starts, without waiting for the result.
        Runnable payRunnable = new Runnable() {
            @Override
            public void run() {
                if (mActivity instanceof Activity) {
                    PayTask alipay = new PayTask((Activity) mActivity);
                    Utils.E(mActivity.toString());
                    String result = alipay.pay(alipay_url, true);
                    Message msg = new Message();
                    msg.what = SDK_PAY_FLAG;
                    msg.obj = result;
                    mHandler.sendMessage(msg);
                }

            }
        };
        // 必须异步调用
        Thread payThread = new Thread(payRunnable);
        payThread.start();
        if (dialog != null) {
            dodismiss("");
        }
    }

    /**
     * 商易付wap
     *
     * @param returnInfo 返回的接口信息
     */
    private void quickpay_pribetra(String returnInfo) {
        // Expects a JSON object with token_id, agent_id, billno, paytype and cporderid. A token_id
        // of "error", a missing key or invalid JSON posts payFailed. The window is closed in every
        // case.
        try {
            JSONObject pribetra = new JSONObject(returnInfo);

            Intent intent = new Intent(mContext, PribeTraActivity.class);
            if (pribetra.getString("token_id").equals("error")) {
                mHandler.sendEmptyMessage(payFailed);
            } else {

                intent.putExtra("token_id", pribetra.getString("token_id"));
                intent.putExtra("agent_id", pribetra.getString("agent_id"));
                intent.putExtra("billno", pribetra.getString("billno"));
                intent.putExtra("paytype", pribetra.getString("paytype"));
                intent.putExtra("cporderid", pribetra.getString("cporderid"));
                // The activity is started from the application context, and Android requires
                // FLAG_ACTIVITY_NEW_TASK when starting an activity from a context that is not an
                // Activity.
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                mContext.startActivity(intent);
            }
        } catch (JSONException e) {
            mHandler.sendEmptyMessage(payFailed);
        }
        if (dialog != null) {
            dodismiss("");
        }

    }

    /**
     * 商易付-微信wap
     *
     * @param quickpay_heepaywx_url 支付链接
     */
    private void quickpay_heepaywx_getinfo(String quickpay_heepaywx_url) {

        String params = quickpay_heepaywx_url.replace("http://quickpay_heepaywx:", "");
        if (!quickpayHeepaywx) {
            MarketAPI.quickpayHeepaywx(mContext, ToolBarWebPopWindow.this, "pay_order&" + params);
            quickpayHeepaywx = true;
        }
    }

    /**
     * 汇宝宝-支付宝wap
     *
     * @param quickpay_heepayzfb_url 支付链接
     */
    private void quickpay_heepayzfb_getinfo(String quickpay_heepayzfb_url) {
        String params = quickpay_heepayzfb_url.replace("http://quickpay_heepayzfb:", "");
        if (!quickpayHeepayzfb) {
            MarketAPI.quickpayHeepayzfb(mContext, ToolBarWebPopWindow.this, "pay_order&" + params);
            quickpayHeepayzfb = true;
        }

    }

    /**
     * 盛天付-微信wap
     *
     * @param quickpay_shengpay_url 支付链接
     */
    private void quickpay_shengpay_getinfo(String quickpay_shengpay_url) {
        String params = quickpay_shengpay_url.replace("http://quickpay_shengpay:", "");
        if (!quickpayShengpay) {
            MarketAPI.quickpayShengpay(mContext, ToolBarWebPopWindow.this, "pay_order&" + params);
            quickpayShengpay = true;
        }


    }

    /**
     * 支付宝-wap
     *
     * @param quickpay_alipay_url 支付链接
     */
    private void quickpay_alipay_getinfo(String quickpay_alipay_url) {
        String params = quickpay_alipay_url.replace("http://quickpay_alipay:", "");
        if (!quickpayAlipay) {
            MarketAPI.quickpayAlipay(mContext, ToolBarWebPopWindow.this, "pay_order&" + params);
            quickpayAlipay = true;
        }
    }

    /**
     * 18zfwx-微信wap
     *
     * @param quickpay_18zfwx_url 支付链接
     */
    private void quickpay_18zfwx_getinfo(String quickpay_18zfwx_url) {
        String params = quickpay_18zfwx_url.replace("http://quickpay_18zfwx:", "");
        if (!quickpay18ZFWX) {
            MarketAPI.quickpay18ZFWX(mContext, ToolBarWebPopWindow.this, "pay_order&" + params);
            quickpay18ZFWX = true;
        }

    }

    /**
     * 微信、支付宝、QQ客户端支付链接，交给系统打开
     *
     * @param aibwei_url 支付链接
     */
    private void aibwei_pay(String aibwei_url) {
        // Only non-web schemes are opened; startsWith("http") already covers https, so web links
        // are ignored here. If no installed app can handle the scheme, startActivity throws and a
        // toast asks for a newer payment app.
        if (!TextUtils.isEmpty(aibwei_url)) {
            if (!aibwei_url.startsWith("http") && !aibwei_url.startsWith("https")) {
                try {
                    Intent intent = new Intent(Intent.ACTION_VIEW);
                    intent.setData(Uri.parse(aibwei_url));
                    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    mActivity.startActivity(intent);
                } catch (Exception e) {
                    ToastUtil.showLongToast(mActivity, MResource.getStringByString(
                            mActivity, "game_sdk_win_pay_weixin_alipay_low_version"));
                }
            }
        }
    }

    /**
     * 检查订单
     */
    private void check_order() {
        // The sign is the MD5 of cporderid, the app id and a fixed string, joined with nothing in
        // between. The result is handled in the ACTION_CHECK_ORDER branch of onSuccess, or in
        // onError.
        String signStr = cporderid + GMcenter.getConfigInfo().getAPPID() + "SIGN_KEY_PLACEHOLDER";
        String sign = Utils.getMD5Str(signStr);
        String chkorder_url = "chkorder&cporderid=" + cporderid + "&appid=" + GMcenter.getConfigInfo().getAPPID() + "&sign=" + sign + "&ostype=android";
        //成功失败已在接口回调中处理

        MarketAPI.checkOrder(mContext, ToolBarWebPopWindow.this, chkorder_url);
    }

    /**
     * 返回上一级
     */
    private void goback() {
        // Login pages hide the dialog at once. Other pages step back through WebView history first
        // and close only when there is nothing left to go back to.
        if ("qqlogin".equals(act) || "sinalogin".equals(act)) {
            //如果是第三方登录则隐藏dialog
            dialog.hide();
        } else {
            if (webView.canGoBack()) {
                webView.goBack();
            } else {
                if (dialog != null) {
                    //无法后退时关闭页面并通知关闭回调
                    dodismiss("payback");
                    canShow = false;
                }
            }
        }

    }


    /**
     * The parameter hides the act field. Every branch only hides the dialog and clears canShow;
     * only "payback" also calls the dismiss listener. A null dialog makes this a no-op in every
     * branch.
     */
    private void dodismiss(String act) {
        if (act.equals("pay")) {
            if (dialog != null) {
                dialog.hide();
                canShow = false;
            }
        } else if (act.equals("payback")) {
            if (dialog != null) {
                dialog.hide();
                if (onDismissListener != null) {
                    onDismissListener.onDismiss();
                }
                canShow = false;
            }
        } else {
            if (dialog != null) {
                dialog.hide();
                canShow = false;
            }
        }


    }

    // 显示进度
    private void showProgress() {
        // Shows both bars; the max of 100 lets WebChromeClient percentages be passed to
        // updateProgress directly.
        progressBar.setVisibility(View.VISIBLE);
        downloadProgressBar.setMax(100);
        downloadProgressBar.setVisibility(View.VISIBLE);
    }

    // 更新进度
    private void updateProgress(int progress) {
        downloadProgressBar.setProgress(progress);
    }

    // 隐藏进度
    private void hideProgress() {
        progressBar.setVisibility(View.GONE);
        downloadProgressBar.setVisibility(View.GONE);
    }

    /**
     * 用系统浏览器打开链接
     *
     * @param context
     * @param payurl 要打开的链接
     */
    private void startActivity(Context context, String payurl) {

        // Opens a URL with whichever app handles ACTION_VIEW for it. NEW_TASK is needed because it
        // is called with the application context.
        Intent intent = new Intent();
        intent.setAction("android.intent.action.VIEW");//Intent.ACTION_VIEW
        Uri content_url = Uri.parse(payurl);//payurl为要打开的链接
        intent.setData(content_url);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);

    }

    @Override
    public void onSuccess(int action, Object result) {
        switch (action) {
            case MarketAPI.ACTION_OAUTH_QQ: // QQ授权获取token
                oauthQQ = false;
                if (result != null && result.toString().length() > 0) {
                    try {
                        String token = result.toString();
                        if (token != null) {
                            // Expects a reply like
                            // "access_token=AB&expires_in=60&refresh_token=CD". Adding 13 skips
                            // "access_token=" and adding 12 skips "&expires_in=", which gives
                            // access_token "AB" and expires_in "60". The token is kept in the
                            // field for the openid step that follows.
                            int accessTokenPos = token.indexOf("access_token");
                            int expiresInPos = token.indexOf("&expires_in=");
                            int refreshTokenPos = token.indexOf("&refresh_token=");
                            String expires_in = "";
                            String openid = null;
                            if (accessTokenPos != -1) {
                                int ac_token = accessTokenPos + 13;
                                access_token = token.substring(ac_token, expiresInPos);
                                int ex_in = expiresInPos + 12;
                                expires_in = token.substring(ex_in, refreshTokenPos);
                                if (!accessTokenQQ) {
                                    // Requests the openid with the new token; the reply comes back
                                    // as ACTION_ACCESS_TOKEN_QQ, which reads the access_token
                                    // field set just above.
                                    MarketAPI.accessTokenQQ(mContext,
                                            ToolBarWebPopWindow.this, access_token);
                                    accessTokenQQ = true;
                                }
                                SharedPreferences sp = mContext
                                        .getSharedPreferences("qq" + "_"
                                                + openid, Context.MODE_PRIVATE);
                                SharedPreferences.Editor editor = sp.edit();
                                editor.putString("access_token", access_token);
                                editor.putString("expires_in", expires_in);
                                editor.putString("openid", openid);
                                editor.commit();

                            } else {
                                mHandler.sendEmptyMessage(loginFailed);
                            }
                        } else {
                            mHandler.sendEmptyMessage(loginFailed);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        mHandler.sendEmptyMessage(loginFailed);
                    }
                } else {
                    mHandler.sendEmptyMessage(loginFailed);
                }
                break;
            case MarketAPI.ACTION_ACCESS_TOKEN_QQ: // QQ获取openid
                accessTokenQQ = false;
                if (result != null && result.toString().length() > 0) {
                    String authData = result.toString();
                    // The reply is wrapped as a callback call: removing "callback(", ");" and all
                    // spaces leaves the JSON object, from which openid is read. The login is then
                    // finished on the handler thread via qqAuthLogin.
                    if (authData.indexOf("callback") != -1) {
                        String appid = authData.replace("callback(", "")
                                .replace(");", "").replace(" ", "");
                        try {
                            JSONObject openid = new JSONObject(appid);
                            String oid = openid.getString("openid");
                            if (oid != null) {
                                showToastTips(qqAuthLogin, oid, access_token);
                            } else {
                                mHandler.sendEmptyMessage(loginFailed);
                            }
                        } catch (JSONException e) {
                            mHandler.sendEmptyMessage(loginFailed);
                            e.printStackTrace();
                        }

                    } else {
                        mHandler.sendEmptyMessage(loginFailed);
                    }
                } else {
                    mHandler.sendEmptyMessage(loginFailed);
                }
                break;

            case MarketAPI.ACTION_OAUTH_WEIBO: // 微博授权
                oauthWb = false;
                String returnData = null; // 返回的授权数据
                if (result != null && result.toString().length() > 0) {
                    returnData = result.toString();
                    // A local access_token hides the field here; the Weibo flow passes its token
                    // straight on in the message instead of keeping it.
                    String access_token = null;
                    String uid = null;
                    if (returnData != null) {
                        int a = returnData.indexOf("access_token");
                        if (a != -1) {
                            try {
                                // Reads access_token, expires_in and uid, and stores them in a
                                // preferences file named after the uid, before handing uid and
                                // token to the handler for login.
                                access_token = new JSONObject(returnData)
                                        .getString("access_token");
                                String expires_in = new JSONObject(returnData)
                                        .getString("expires_in");
                                uid = new JSONObject(returnData)
                                        .getString("uid");
                                SharedPreferences sp = mContext
                                        .getSharedPreferences(uid + "_"
                                                + "sina", Context.MODE_PRIVATE);
                                SharedPreferences.Editor editor = sp.edit();
                                editor.putString("access_token", access_token);
                                editor.putString("expires_in", expires_in);
                                editor.putString("uid", uid);
                                editor.commit();

                                if (uid != null) {
                                    showToastTips(thirdAuthLogin, uid,
                                            access_token);
                                } else {
                                    mHandler.sendEmptyMessage(loginFailed);
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                                mHandler.sendEmptyMessage(loginFailed);
                            }
                        } else {
                            mHandler.sendEmptyMessage(loginFailed);
                        }
                    } else {
                        mHandler.sendEmptyMessage(loginFailed);
                    }
                } else {
                    mHandler.sendEmptyMessage(loginFailed);
                }
                break;
            case MarketAPI.ACTION_QUICKPAY_HEEPAYWX: // 商易付微信
                quickpayHeepaywx = false;
                if (result != null && result.toString().length() > 0) {
                    try {
                        // The exact reply "SUCCESS" reports payment success. Any other non-empty
                        // reply is handed on as JSON to quickpay_pribetra, which opens the payment
                        // activity or reports failure.
                        if (result.toString() != null && "SUCCESS".equals(result.toString())) {
                            mHandler.sendEmptyMessage(paySuccess);
                        } else {

                            showToastTips(pribetra, result.toString(), null);

                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        mHandler.sendEmptyMessage(payFailed);
                    }
                } else {
                    mHandler.sendEmptyMessage(payFailed);
                }
                break;
            case MarketAPI.ACTION_QUICKPAY_HEEPAYZFB: // 支付宝wap(heepayzfb)
                quickpayHeepayzfb = false;
                if (result != null && result.toString().length() > 0) {
                    try {
                        if (result.toString() != null && "SUCCESS".equals(result.toString())) {
                            mHandler.sendEmptyMessage(paySuccess);
                        } else {
                            // The heepayzfb reply is handled by the same pribetra launcher as the
                            // heepaywx reply.
                            showToastTips(pribetra, result.toString(), null);

                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        mHandler.sendEmptyMessage(payFailed);
                    }
                } else {
                    mHandler.sendEmptyMessage(payFailed);
                }
                break;
            case MarketAPI.ACTION_QUICKPAY_SHENGPAY: // 盛天付
                quickpayShengpay = false;
                if (result != null && result.toString().length() > 0) {
                    try {
                        if (result.toString() != null && "SUCCESS".equals(result.toString())) {
                            mHandler.sendEmptyMessage(paySuccess);
                        } else {
                            // Non-success replies for these two providers are posted to their own
                            // handler codes, shengPay and alipay, instead of the pribetra
                            // launcher.
                            showToastTips(shengPay, result.toString(), null);

                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        mHandler.sendEmptyMessage(payFailed);
                    }
                } else {
                    mHandler.sendEmptyMessage(payFailed);
                }
                break;
            case MarketAPI.ACTION_QUICKPAY_ALIPAY: // 支付宝
                quickpayAlipay = false;
                if (result != null && result.toString().length() > 0) {
                    try {
                        if (result.toString() != null && "SUCCESS".equals(result.toString())) {
                            mHandler.sendEmptyMessage(paySuccess);
                        } else {
                            showToastTips(alipay, result.toString(), null);

                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        mHandler.sendEmptyMessage(payFailed);
                    }
                } else {
                    mHandler.sendEmptyMessage(payFailed);
                }
                break;
            case MarketAPI.ACTION_QUICKPAY_18ZFWX: // 18zfwx
                quickpay18ZFWX = false;
                if (result != null && result.toString().length() > 0) {
                    try {
                        if (result.toString() != null && "SUCCESS".equals(result.toString())) {
                            mHandler.sendEmptyMessage(paySuccess);
                        } else {
                            // Here a non-success reply is a JSON object: code 200 together with a
                            // url opens that URL outside the app, and anything else reports
                            // failure.
                            JSONObject zfwx_url = new JSONObject(result.toString());
                            int errorCode = Utils.checkInt(zfwx_url.get("code"));
                            String get_url = Utils.checkEmpty(zfwx_url.get("url"));
                            if (errorCode == 200 && get_url != null) {
                                startActivity(mContext, get_url);
                            } else {
                                mHandler.sendEmptyMessage(payFailed);
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        mHandler.sendEmptyMessage(payFailed);
                    }
                } else {
                    mHandler.sendEmptyMessage(payFailed);
                }
                break;
            case MarketAPI.ACTION_CHECK_ORDER: // 检查订单
                try {
                    JSONObject json_object = new JSONObject(result.toString());
                    int errorCode = Utils.checkInt(json_object.get("code"));
                    String orderid = json_object.get("orderid").toString();
                    // Code 1 means the order was paid; success is reported with the order id
                    // stored by setParam. Unparsable JSON only closes the window, with no pay
                    // callback.
                    if (errorCode == 1) {
                        showToastTips(paySuccess, cporderid, null);
                    } else {
                        mHandler.sendEmptyMessage(payFailed);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    dodismiss("");
                }

                break;
        }
    }

    @Override
    public void onError(int flag, int errorCode) {
        switch (flag) {
            case MarketAPI.ACTION_ACCESS_TOKEN_QQ:
                accessTokenQQ = false;
                break;
            case MarketAPI.ACTION_OAUTH_QQ:
                oauthQQ = false;
                break;
            case MarketAPI.ACTION_QUICKPAY_HEEPAYWX:
                quickpayHeepaywx = false;
                mHandler.sendEmptyMessage(payFailed);
                break;
            case MarketAPI.ACTION_QUICKPAY_HEEPAYZFB:
                quickpayHeepayzfb = false;
                mHandler.sendEmptyMessage(payFailed);
                break;
            case MarketAPI.ACTION_QUICKPAY_SHENGPAY:
                quickpayShengpay = false;
                mHandler.sendEmptyMessage(payFailed);
                break;
            case MarketAPI.ACTION_QUICKPAY_ALIPAY:
                quickpayAlipay = false;
                mHandler.sendEmptyMessage(payFailed);
                break;
            case MarketAPI.ACTION_QUICKPAY_18ZFWX:
                quickpay18ZFWX = false;
                mHandler.sendEmptyMessage(payFailed);
                break;
            case MarketAPI.ACTION_CHECK_ORDER:
                quickpayShengpay = false;
                mHandler.sendEmptyMessage(payFailed);
                break;
        }
    }

    /**
     * 展示window
     */
    @Override
    public void onShow() {
        // Brings back a hidden window only if it was not closed through dodismiss. In PayActivity
        // only the pay page is re-shown; in any other Activity only non-pay pages are. refreshView
        // re-measures first, so a rotation while hidden is taken into account.
        if (dialog != null && canShow) {
            if (act != null) {
                if (mActivity instanceof PayActivity) {
                    if (act.equals("pay")) {
                        refreshView();
                        if (!dialog.isShowing()) {
                            dialog.show();
                        }
                    }
                } else if (!act.equals("pay")) {
                    refreshView();
                    if (!dialog.isShowing()) {
                        dialog.show();
                    }
                }
            }
        }
    }

    /**
     * 隐藏window
     */
    @Override
    public void onHide() {

        // Hides the window through the plain dodismiss path, so canShow becomes false and onShow
        // will not re-display it. It also drops the static reference, so the next getInstance
        // builds a new object.
        if (dialog != null) {
            dodismiss("");
        }
        if (instance != null) {
            instance = null;
        }
    }

    private void quickpay_shengpay(String shengPay_get) {

    }
}
