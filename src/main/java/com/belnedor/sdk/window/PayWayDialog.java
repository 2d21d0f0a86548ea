/*
 * Shows a full-screen dialog fragment whose WebView loads one of several server pages (pay, order
 * log, packs, account management, forum, more apps) or a QQ or Weibo OAuth page, chosen by the act
 * string that setParam stores before display. The WebViewClient scans every URL the page navigates
 * to for marker substrings and posts numbered messages to mHandler. mHandler then starts payments,
 * finishes logins or reports results. Network calls go through MarketAPI with this fragment as the
 * listener. onSuccess and onError parse the replies, clear per-request busy flags and post
 * follow-up messages. Each flow ends by calling GMcenter's pay listener or checkLogin, and by
 * dismissing or hiding the dialog.
 */
package com.belnedor.sdk.window;

import android.app.Activity;
import android.app.DialogFragment;
import android.app.FragmentManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alipay.sdk.app.PayTask;
import com.tencent.smtt.export.external.interfaces.SslErrorHandler;
import com.tencent.smtt.sdk.WebChromeClient;
import com.tencent.smtt.sdk.WebSettings;
import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;
import com.belnedor.sdk.PribeTraActivity;
import com.belnedor.sdk.center.GMcenter;
import com.belnedor.sdk.center.MResource;
import com.belnedor.sdk.sign.PayResult;
import com.belnedor.sdk.util.ApiAsyncTask;
import com.belnedor.sdk.util.DownloadFile;
import com.belnedor.sdk.util.MarketAPI;
import com.belnedor.sdk.util.ToastUtil;
import com.belnedor.sdk.util.Utils;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Acts as its own ApiRequestListener, so every MarketAPI request sent from here reports back
 * through onSuccess or onError with the request's ACTION constant as the method argument.
 */
public class PayWayDialog extends DialogFragment implements ApiAsyncTask.ApiRequestListener {

    /**
     * Assigned in onActivityCreated, so it is null until then; the close button, login finishers
     * and logout all depend on it.
     */
    private GMcenter gMcenter;

    private FrameLayout mBack;
    private TextView tvTitle;
    private WebView webView;
    private ProgressBar progressBar;
    /**
     * Set in onCreateView before initView runs, because every resource lookup through MResource
     * needs this activity as its context.
     */
    private Activity mActivity;
    /**
     * May stay null when the pay variant of setParam without a listener is used; goback checks for
     * null, but doDismiss("payback") calls it directly.
     */
    private PopupWindow.OnDismissListener onDismissListener;

    /**
     * Picks both the loaded URL and the title. It must be non-null before the close icon is
     * tapped, because the click handler calls act.equals.
     */
    private String act;

    /**
     * Read from the "abc" preferences each time the URL is built; if no session is stored, string
     * concatenation puts the text "null" into the URL.
     */
    private String sessionid;
    /**
     * The pay fields, from isuse down to callbackInfo, only feed the "pay" URL; cporderid is also
     * used to sign order checks and to report a successful payment.
     */
    private int isuse;
    private float money;
    private String productname;
    private String serverId;
    private String charId;
    private String cporderid;
    private String callbackInfo;
    private String payInfo = "";
    private final String errorHtml = "Page not found !";

    private boolean canShow = true;//关闭dialog
    /**
     * True until the first history update, which then wipes the WebView's back stack once.
     */
    private boolean needClearHistory = true;

    /**
     * Set when navigation leaves for an external payment page or app; onResume sends one order
     * check when the user returns, then clears it.
     */
    private boolean isCheckOrder = false;

    /**
     * Busy flags for the OAuth and openid requests. Each is set when its request goes out and
     * cleared when a reply arrives, so repeated callbacks for the same URL send only one request.
     */
    private boolean accessTokenQQ;
    private boolean oauthWb;
    private boolean oauthQQ;
    /**
     * Holds the QQ access token between the token reply and the later openid reply, which is
     * posted together with it to finish the login.
     */
    private String access_token;

    /**
     * One busy flag per quickpay request type. It is set when the request is sent and cleared in
     * onSuccess and onError, so a URL seen twice does not create a duplicate order.
     */
    private boolean quickpayHeepaywx;
    private boolean quickpayHeepayzfb;
    private boolean quickpayShengpay;
    private boolean quickpayAlipay;
    private boolean quickpay18ZFWX;

    /**
     * Message code used by the Alipay payment thread to hand its raw result string back to
     * mHandler.
     */
    private static final int SDK_PAY_FLAG = 1;
    /**
     * Message codes for mHandler.what. Most messages carry a two-element string list built by
     * showToastTips; paySuccess, payFailed and loginFailed may also arrive as empty messages.
     */
    final int pribetraWx = 1001;
    final int pribetra = 1002;
    final int thirdAuthLogin = 2001;
    final int qqAuthLogin = 2002;
    final int pribetraZfbWap = 3001;
    final int paySuccess = 4001;
    final int payFailure = 4002;
    final int alipayWap = 5001;
    final int alipay = 5002;
    final int zfwxWap18 = 5003;
    final int shengPayWap = 6001;
    final int shengPay = 6002;
    final int dismiss = 7001;
    final int paySucceeded = 8001;
    final int payFailed = 8002;
    final int LogOut = 9001;
    final int aibeipay = 10001;
    final int loginFailed = 2003;//登录失败
    final int backgamecode = 11001;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Must be assigned before initView, because the view lookups inside it resolve their ids
        // through this activity.
        mActivity = getActivity();
        // The layout and all ids below are found by name through MResource instead of generated R
        // constants.
        View view = inflater.inflate(MResource.getIdByLayout(mActivity, "game_sdk_dialog_webview"), null);
        initView(view);
        // Removing the title here, in onCreateView, happens before the dialog window gets its
        // content, which is when a window feature can still be requested.
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Title and URL both come from act, so setParam has to have run before the fragment
        // reaches this callback.
        gMcenter = GMcenter.getInstance(mActivity);
        setTitle(act);
        initWebView();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Makes the dialog window fill the screen on a transparent background; with dimAmount set
        // to zero, the dim flag leaves what is behind the dialog unchanged.
        getDialog().getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        getDialog().getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);
        Window window = getDialog().getWindow();
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.dimAmount = 0.0f;//设置背景透明
        lp.flags |= WindowManager.LayoutParams.FLAG_DIM_BEHIND;
        window.setAttributes(lp);
        // Returning from an external payment app or page resumes the fragment. The pending flag
        // triggers a single server order check, and clearing it afterwards stops later resumes
        // from repeating the check.
        if (isCheckOrder) {
            check_order();
        }
        isCheckOrder = false;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        webView.loadUrl("");
        webView.destroy();
    }

    @Override
    public void onStart() {
        super.onStart();
        // The key listener is installed in onStart, when getDialog() already exists.
        getDialog().setOnKeyListener(new DialogInterface.OnKeyListener() {

            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                // Reacts only to the key release, so one back press notifies the pay listener
                // once. Returning false lets the dialog's own back handling still close it.
                if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_UP) {
                    GMcenter.getPayListener().payGoBack();
                }
                return false;
            }
        });
    }


    private void initView(View view) {
        RelativeLayout rlTitle = (RelativeLayout) view.findViewById(MResource.getIdById(mActivity, "rl_top"));
        mBack = (FrameLayout) view.findViewById(MResource.getIdById(mActivity, "fl_back"));
        tvTitle = (TextView) view.findViewById(MResource.getIdById(mActivity, "tv_title"));
        ImageView ivDismiss = (ImageView) view.findViewById(MResource.getIdById(mActivity, "iv_dismiss"));
        webView = (WebView) view.findViewById(MResource.getIdById(mActivity, "web_view"));
        progressBar = (ProgressBar) view.findViewById(MResource.getIdById(mActivity, "progress_bar"));

        // Paints the title bar; parseColor accepts this six-digit "#RRGGBB" form.
        rlTitle.setBackgroundColor(Color.parseColor("#0086ff"));

        mBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                goback();
            }
        });
        ivDismiss.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Closing a login page goes back to checkLogin, while closing any other page tells
                // the pay listener the user left; the dialog is dismissed in both cases.
                if (act.equals("qqlogin") || act.equals("sinalogin")) {
                    gMcenter.checkLogin();
                } else {
                    if (GMcenter.getPayListener() != null) {
                        GMcenter.getPayListener().payGoBack();
                    }
                }
                dismissDialog();
            }
        });
    }

    private void initWebView() {
        WebSettings webSettings = webView.getSettings();
        // JavaScript, script-opened windows and DOM storage are switched on because the server
        // pages rely on scripts. Wide viewport with overview mode fits the page to the dialog's
        // width.
        webSettings.setJavaScriptEnabled(true);
        // 设置支持javascript脚本
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
        // 设置可以访问文件
        webSettings.setDomStorageEnabled(true);
        webSettings.setAllowFileAccess(true);
        // 设置支持缩放
        webSettings.setUseWideViewPort(true);
        webSettings.setLoadWithOverviewMode(true);
        webSettings.setBuiltInZoomControls(false);
        webSettings.setSupportZoom(true);
        // The starting URL comes from act and the stored session, as built by createWebViewUrl.
        webView.loadUrl(createWebViewUrl());
        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
            }
        });
        // Every navigation passes through this client: URL markers trigger payments, downloads or
        // OAuth code exchange, and the return value decides whether the WebView itself loads the
        // URL.
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                Utils.E("WebView: " + url);
                // A callback URL asking to close ends the flow as a go-back. The remaining checks
                // still run for the same URL after dismissal.
                if (url.contains("ac=zfb_callback") && url.contains("op=close")) {
                    GMcenter.getPayListener().payGoBack();
                    dismissDialog();
                }
                // Each index is -1 when its marker is absent. Several markers can be present in
                // one URL, and each present one is handled independently below.
                int ret_apk = url.indexOf(".apk");
                int qqpos = url.indexOf("code=");
                int sinapos = url.indexOf("state=");
                int ret_zfb_callback = url.indexOf("zfb_callback-cporderid");
                int ret_zfb_shenqian = url.indexOf("wapcashier_pure_login");
                int ret_success = url.indexOf("result=success");
                int ret_logout = url.indexOf("op=logout");
                // Only a URL that starts with this prefix, meaning index 0, counts later as a
                // callback failure.
                int ret_iapppay_card = url.indexOf("http://api.sdkhost.example/sdkapi.php?sdkversion=6.0&");
                int ret_zfb_quickpay_wap = url.indexOf("quickpay_alipay");
                int ret_shengpay_quickpay_wap = url.indexOf("quickpay_shengpay");
                int ret_pribetra_weixin = url.indexOf("quickpay_heepaywx");
                int ret_pribetra_zfb = url.indexOf("quickpay_heepayzfb");
                int ret_zfwx18 = url.indexOf("http://quickpay_18zfwx:");
                int ret_weixin = url.indexOf("weixin://wap/pay");
                int ret_alipays = url.indexOf("alipays://platformapi/");
                int ret_qq = url.indexOf("mqqapi://forward");
                int wlist = url.indexOf("quickpay_");

                // Leaving for this payment host arms the order check that onResume performs when
                // the user comes back.
                if (url.contains("https://web.iapppay.com")) {
                    isCheckOrder = true;
                }
                // Each quickpay marker posts its own message with the full URL. The handler's
                // getinfo methods strip the fake scheme prefix and send the rest as request
                // parameters.
                if (ret_pribetra_weixin != -1) {
                    showToastTips(pribetraWx, url, null);
                }
                if (ret_pribetra_zfb != -1) {
                    showToastTips(pribetraZfbWap, url, null);
                }
                if (ret_shengpay_quickpay_wap != -1) {
                    showToastTips(shengPayWap, url, null);
                }
                if (ret_zfb_quickpay_wap != -1) {
                    showToastTips(alipayWap, url, null);
                }
                if (ret_logout != -1) {
                    showToastTips(LogOut, url, null);
                }
                if (ret_zfwx18 != -1) {
                    showToastTips(zfwxWap18, url, null);
                }
                // The weixin, alipays and mqqapi schemes all go to aibwei_pay, which opens them in
                // an external app. Only the weixin scheme also arms the order check on resume.
                if (ret_weixin != -1) {
                    showToastTips(aibeipay, url, null);
                }
                if (ret_alipays != -1) {
                    showToastTips(aibeipay, url, null);
                }
                if (ret_qq != -1) {
                    showToastTips(aibeipay, url, null);
                }
                if (ret_weixin != -1) {
                    isCheckOrder = true;
                }
                // Callback results count only when no quickpay marker and no cashier-login marker
                // appears. For example,
                // "...zfb_callback-cporderid-A7&out_trade_no=9&result=success" splits first into
                // "A7&out_trade_no=9&result=success" and then into "A7", which is posted as the
                // paid order id.
                if ((ret_zfb_callback != -1 && ret_zfb_quickpay_wap == -1 && ret_shengpay_quickpay_wap == -1 && ret_zfb_shenqian == -1)) {
                    if (ret_success != -1) {
                        String content[] = url.split("zfb_callback-cporderid-");
                        String orderid = content[1].split("&out_trade_no=")[0];
                        showToastTips(paySuccess, orderid, null);
                    } else if (ret_iapppay_card == 0) {
                        showToastTips(payFailure, null, null);
                    }
                }

                // A URL containing ".apk" starts a download through DownloadFile instead of
                // opening the address. The listener is empty, so progress and completion are not
                // shown.
                if (ret_apk != -1) {
                    DownloadFile downloadFile = DownloadFile.getInstance(mActivity);
                    downloadFile.setOnDownloadListener(new DownloadFile.OnDownloadListener() {
                        @Override
                        public void onComplete() {
                        }

                        @Override
                        public void updateProgress(int progress) {
                        }
                    });
                    long code = downloadFile.download(mActivity, url);
                    if (code == -1) {
                        ToastUtil.showShortToast(mActivity, MResource.getStringByString(mActivity, "game_sdk_win_tool_down_error"));
                    } else {
                        String name = url.substring(url.lastIndexOf("/") + 1, url.indexOf(".apk")) + ".apk";
                        String info = MResource.getStringByString(mActivity, "game_sdk_win_tool_down_ing");
                        ToastUtil.showShortToast(mActivity, info + " " + name);
                    }
                } else {
                    // Without "code=", the URL is not an OAuth redirect. App schemes and every
                    // "quickpay_" URL return true so the WebView never tries to load them; the
                    // posted messages do the work.
                    if (qqpos == -1) {
                        if (ret_zfb_quickpay_wap != -1 || ret_shengpay_quickpay_wap != -1 || ret_pribetra_weixin != -1
                                || ret_pribetra_zfb != -1 || ret_zfwx18 != -1 || ret_weixin != -1 || ret_alipays != -1 || ret_qq != -1) {
                            return true;
                        } else if (wlist != -1) {
                            return true;
                        } else {
                            return super.shouldOverrideUrlLoading(view, url);
                        }
                    } else {
                        // The QQ authorize URL is built with "&state=1", so a redirect carrying
                        // state= is treated as QQ and one without it as Weibo. For
                        // "...?code=AB12&state=1", the code runs from just after "code=" up to but
                        // not including the '&', giving "AB12".
                        if (sinapos != -1) {
                            String code = url.substring(qqpos + 5, sinapos - 1);
                            // onLoadResource can see the same redirect, and the busy flag keeps
                            // the code from being exchanged twice. The flag is set even when
                            // encoding throws.
                            if (!oauthQQ) {
                                try {
                                    MarketAPI.oauthQQ(mActivity, PayWayDialog.this, URLEncoder.encode(GMcenter.getConfigInfo().getQQ_APPID(), "UTF-8"),
                                            GMcenter.getConfigInfo().getQQ_APPSECRET(),
                                            "authorization_code",
                                            URLEncoder.encode("http://api.sdkhost.example/sdkapi.php", "UTF-8"),
                                            code);
                                } catch (UnsupportedEncodingException e) {
                                    e.printStackTrace();
                                }
                                oauthQQ = true;
                            }
                        } else {
                            if (!oauthWb) {
                                try {
                                    // For a Weibo redirect, the code is everything after "code=".
                                    // The reply arrives in onSuccess under ACTION_OAUTH_WEIBO.
                                    String code = url.substring(qqpos + 5);
                                    MarketAPI.oauthWb(mActivity, PayWayDialog.this,
                                            URLEncoder.encode(GMcenter.getConfigInfo().getSINA_APPID(), "UTF-8"),
                                            URLEncoder.encode(GMcenter.getConfigInfo().getSINA_APPSECRET(), "UTF-8"),
                                            URLEncoder.encode("authorization_code", "UTF-8"),
                                            "http://api.sdkhost.example/sdkapi.php?sdkversion=6.0&",
                                            URLEncoder.encode(code, "UTF-8"));
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                                oauthWb = true;
                            }
                        }
                    }
                }
                // Reached after downloads and OAuth handling, so those URLs are still passed to
                // the default handling.
                return super.shouldOverrideUrlLoading(view, url);

            }

            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                // Replaces the WebView's built-in error page with an empty document.
                view.loadData("", "text/html", "UTF-8");
            }

            public void onReceivedSslError(WebView webView, SslErrorHandler handler, SslError sslError) {
                // Cancelling abandons any load whose certificate check fails, so such a page never
                // appears.
                handler.cancel();
            }

            public boolean shouldOverrideKeyEvent(WebView view, KeyEvent event) {

                return super.shouldOverrideKeyEvent(view, event);
            }

            @Override
            public void onLoadResource(WebView view, String url) {
                // Watches subresource loads for the same QQ redirect. Here the code ends at the
                // start of "state=", one character later than in shouldOverrideUrlLoading, and the
                // shared oauthQQ flag keeps only the first exchange.
                int qqpos = url.indexOf("code=");
                int sinapos = url.indexOf("state=");
                if (qqpos != -1) {
                    if (sinapos != -1) {
                        String code = url.substring(qqpos + 5, sinapos);
                        if (!oauthQQ) {
                            try {
                                MarketAPI.oauthQQ(mActivity, PayWayDialog.this, URLEncoder.encode(GMcenter.getConfigInfo().getQQ_APPID(), "UTF-8"),
                                        GMcenter.getConfigInfo().getQQ_APPSECRET(),
                                        URLEncoder.encode("authorization_code", "UTF-8"),
                                        URLEncoder.encode("http://api.sdkhost.example/sdkapi.php", "UTF-8"),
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
                Utils.E("WebView onPageStarted: " + url);
                // The progress bar is shown from page start to page finish; onProgressChanged does
                // not update it.
                progressBar.setVisibility(View.VISIBLE);
                super.onPageStarted(view, url, favicon);
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                progressBar.setVisibility(View.GONE);
                super.onPageFinished(view, url);
            }

            @Override
            public void doUpdateVisitedHistory(WebView view, String url, boolean isReload) {
                super.doUpdateVisitedHistory(view, url, isReload);
                // Clearing history on the first update removes the starting entry from the back
                // stack.
                if (needClearHistory) {
                    needClearHistory = false;
                    webView.clearHistory();
                }
            }
        });
    }

    /**
     * Variant for non-pay pages. It hides any dialog already shown for this fragment before
     * storing the listener, and updates the title, which needs tvTitle to exist.
     */
    public void setParam(String act, PopupWindow.OnDismissListener onDismissListener) {
        this.act = act;
        hideDialog();
        this.onDismissListener = onDismissListener;
        setTitle(act);
    }

    /**
     * Pay variant without a dismiss listener; doDismiss("payback") calls that listener, so the
     * variant below is the one to use when that path can be reached.
     */
    public void setParam(String act, int isuse, float money, String productname, String serverId, String charId, String cporderid, String callbackInfo) {
        this.act = act;
        this.isuse = isuse;
        this.money = money;
        this.productname = productname;
        this.serverId = serverId;
        this.charId = charId;
        this.cporderid = cporderid;
        this.callbackInfo = callbackInfo;
        setTitle(act);
    }

    /**
     * Same as above but also stores the listener. It does not set the title, which
     * onActivityCreated does.
     */
    public void setParam(String act, int isuse, float money, String productname, String serverId, String charId, String cporderid, String callbackInfo, PopupWindow.OnDismissListener onDismissListener) {
        this.act = act;
        this.isuse = isuse;
        this.money = money;
        this.productname = productname;
        this.serverId = serverId;
        this.charId = charId;
        this.cporderid = cporderid;
        this.callbackInfo = callbackInfo;
        this.onDismissListener = onDismissListener;
    }


    /**
     * Shows no toast by itself. It wraps both strings, either of which may be null, into an
     * ArrayList set as msg.obj and posts it, so the work runs later on mHandler's looper. Handler
     * cases read index 0, and the login cases also read index 1.
     */
    protected void showToastTips(int state, String str1, String str2) {
        Message message = mHandler.obtainMessage();
        message.what = state;
        List<String> ls = new ArrayList<String>();
        ls.add(str1);
        ls.add(str2);
        message.obj = ls;
        mHandler.sendMessage(message);
    }

    private String createWebViewUrl() {
        // Returned unchanged when act matches no known page.
        String url = "https://api.sdkhost.example/sdkapi.php?sdkversion=6.0&";

        SharedPreferences sharedPreferences = mActivity.getSharedPreferences("abc", Context.MODE_PRIVATE);
        sessionid = sharedPreferences.getString("sessionid", null);

        // The five plain pages share one pattern and differ only in the ac value; session, appid
        // and coopid are appended unencoded.
        if ("moreapp".equals(act)) {
            url = "https://api.sdkhost.example/sdkapi.php?sdkversion=6.0&" + "&ac=moreapp";
            url += "&sessionid=" + sessionid;
            url += "&appid=" + GMcenter.getConfigInfo().getAPPID();
            url += "&coopid=" + GMcenter.getConfigInfo().getCOOPID();
            url += "&sdkversion=6.0";
        } else if ("payorder".equals(act)) {
            url = "https://api.sdkhost.example/sdkapi.php?sdkversion=6.0&" + "&ac=paylog";
            url += "&sessionid=" + sessionid;
            url += "&appid=" + GMcenter.getConfigInfo().getAPPID();
            url += "&coopid=" + GMcenter.getConfigInfo().getCOOPID();
            url += "&sdkversion=6.0";
        } else if ("pack".equals(act)) {
            url = "https://api.sdkhost.example/sdkapi.php?sdkversion=6.0&" + "&ac=pack";
            url += "&sessionid=" + sessionid;
            url += "&appid=" + GMcenter.getConfigInfo().getAPPID();
            url += "&coopid=" + GMcenter.getConfigInfo().getCOOPID();
            url += "&sdkversion=6.0";
        } else if ("manage".equals(act)) {
            url = "https://api.sdkhost.example/sdkapi.php?sdkversion=6.0&" + "&ac=manage";
            url += "&sessionid=" + sessionid;
            url += "&appid=" + GMcenter.getConfigInfo().getAPPID();
            url += "&coopid=" + GMcenter.getConfigInfo().getCOOPID();
            url += "&sdkversion=6.0";
        } else if ("bbs".equals(act)) {
            url = "https://api.sdkhost.example/sdkapi.php?sdkversion=6.0&" + "&ac=bbs";
            url += "&sessionid=" + sessionid;
            url += "&appid=" + GMcenter.getConfigInfo().getAPPID();
            url += "&coopid=" + GMcenter.getConfigInfo().getCOOPID();
            url += "&sdkversion=6.0";
        } else if ("sinalogin".equals(act)) {
            // The redirect_uri is passed unencoded. When Weibo redirects to it with "code=" and no
            // "state=", shouldOverrideUrlLoading takes the Weibo branch.
            url = "https://api.weibo.com/oauth2/authorize" + "?" + "client_id=" + GMcenter.getConfigInfo().getSINA_APPID() +
                    "&response_type=code&redirect_uri=" + "http://api.sdkhost.example/sdkapi.php?sdkversion=6.0&";
        } else if ("qqlogin".equals(act)) {
            // The fixed "&state=1" is what later marks a redirect as QQ rather than Weibo.
            url = "https://graph.qq.com/oauth2.0/authorize" + "?" + "client_id=" + GMcenter.getConfigInfo().getQQ_APPID() + "&response_type=code" +
                    "&redirect_uri=" + URLEncoder.encode("http://api.sdkhost.example/sdkapi.php") + "&state=1";
        } else if ("pay".equals(act)) {
            // Only productname and callbackInfo are URL-encoded; String.valueOf turns a null into
            // the text "null" first. For example, money 6.0f is appended as "6.0".
            url = "https://api.sdkhost.example/sdkapi.php?sdkversion=6.0&" + "&ac=pay";
            url += "&sessionid=" + sessionid;
            url += "&appid=" + GMcenter.getConfigInfo().getAPPID();
            url += "&isuse=" + isuse;
            url += "&money=" + money;
            url += "&productname=" + URLEncoder.encode(String.valueOf(productname));
            url += "&charId=" + charId;
            url += "&serverId=" + serverId;
            url += "&callbackInfo=" + URLEncoder.encode(String.valueOf(callbackInfo));
            url += "&cporderid=" + cporderid;
            url += "&coopid=" + GMcenter.getConfigInfo().getCOOPID();
            url += "&sdkversion=6.0";
        }
        return url;
    }

    private void goback() {
        // Login pages just close. Other pages notify the dismiss listener, when one is set, before
        // closing.
        if (!"qqlogin".equals(act) && !"sinalogin".equals(act)) {
            if (webView.canGoBack()) {
                if (onDismissListener != null) {
                    onDismissListener.onDismiss();
                }
                dismissDialog();
            } else {
                if (onDismissListener != null) {
                    onDismissListener.onDismiss();
                }
                dismissDialog();
                canShow = false;
            }
        } else {
            dismissDialog();
        }
    }

    /**
     * An act matching none of these leaves the title text unchanged.
     */
    private void setTitle(String act) {
        if ("moreapp".equals(act)) {
            tvTitle.setText(MResource.getStringByString(mActivity, "game_sdk_win_tool_moreapp"));
        } else if ("payorder".equals(act)) {
            tvTitle.setText(MResource.getStringByString(mActivity, "game_sdk_win_tool_paylog"));
        } else if ("bbs".equals(act)) {
            tvTitle.setText(MResource.getStringByString(mActivity, "game_sdk_win_tool_shequ"));
        } else if ("pack".equals(act)) {
            tvTitle.setText(MResource.getStringByString(mActivity, "game_sdk_win_tool_pack"));
        } else if ("manage".equals(act)) {
            tvTitle.setText(MResource.getStringByString(mActivity, "game_sdk_win_tool_manage"));
        } else if ("sinalogin".equals(act)) {
            tvTitle.setText(MResource.getStringByString(mActivity, "game_sdk_win_tool_sinalogin"));
        } else if ("qqlogin".equals(act)) {
            tvTitle.setText(MResource.getStringByString(mActivity, "game_sdk_win_tool_qqlogin"));
        } else if ("pay".equals(act)) {
            tvTitle.setText(MResource.getStringByString(mActivity, "game_sdk_win_tool_pay"));
        }
    }

    private void doDismiss(String act) {
        // Every branch dismisses the dialog; "payback" also calls onDismissListener afterwards and
        // needs it to be non-null.
        if (act.equals("pay")) {
            dismissDialog();
            canShow = false;
        } else if (act.equals("payback")) {
            dismissDialog();
            onDismissListener.onDismiss();
            canShow = false;
        } else {
            dismissDialog();
            canShow = false;
        }
    }

    /**
     * Finishes a Weibo login. It sets login type "2", stores the access token as both password and
     * session, commits synchronously, then dismisses and hands over to checkLogin. A null uid does
     * nothing.
     */
    private void requestThirdAuthLogin(String uid, String accessToken) {
        // 结束后关闭当前界面

        if (uid != null) {
            gMcenter.setLoginType("2");
            gMcenter.setUsername("s_" + uid);

            SharedPreferences sharedPreferences = mActivity.getSharedPreferences("abc", Context.MODE_PRIVATE);
            SharedPreferences.Editor editor = sharedPreferences.edit();
            editor.putString("p", accessToken);
            editor.putString("sessionid", accessToken);
            editor.putString("u", "sina_" + uid);
            editor.putString("logintype", "2");
            // A per-user key records the login type, so the type can be looked up again by the
            // stored user name.
            editor.putString("sina_" + uid + "_logintype", "2");
            editor.commit();
            dismissDialog();
            gMcenter.checkLogin();
        }
    }

    /**
     * Finishes a QQ login with login type "3". The stored user name uses only the first 12
     * characters of openid, so an openid shorter than 12 characters throws in substring.
     */
    private void requestQQAuthLogin(String openid, String accessToken) {
        // 结束后关闭当前界面

        if (openid != null) {
            gMcenter.setLoginType("3");
            gMcenter.setUsername("qq_" + openid);

            SharedPreferences sharedPreferences = mActivity.getSharedPreferences("abc", Context.MODE_PRIVATE);
            SharedPreferences.Editor editor = sharedPreferences.edit();
            editor.putString("p", accessToken);
            editor.putString("sessionid", accessToken);
            editor.putString("u", "qq_" + openid.substring(0, 12));
            editor.putString("logintype", "3");
            editor.putString("qq_" + openid.substring(0, 12) + "_logintype", "3");
            editor.commit();
            dismissDialog();
            gMcenter.checkLogin();
        }
    }

    /**
     * Opens the URL with ACTION_VIEW; no activity flags are added, so the given context must be
     * able to start activities.
     */
    private void startActivity(Context context, String url) {
        Intent intent = new Intent();
        intent.setAction("android.intent.action.VIEW");
        Uri content_url = Uri.parse(url);
        intent.setData(content_url);
        context.startActivity(intent);
    }

    @Override
    public void onSuccess(int method, Object content) {
        // Runs on the thread that delivers MarketAPI results. Each case clears its busy flag
        // first, and results that need UI work are posted to mHandler rather than done here.
        switch (method) {

            case MarketAPI.ACTION_OAUTH_WEIBO://新浪返回
                // The Weibo reply must be JSON containing access_token, expires_in and uid. They
                // are saved to a preferences file named after the uid before the login message is
                // posted. A parse error is only logged, so no failure message is sent.
                oauthWb = false;
                if (content != null && content.toString().length() > 0) {
                    String c = content.toString();
                    if (c != null) {
                        if (c.indexOf("access_token") != -1) {
                            try {
                                String access_token = new JSONObject(c).getString("access_token");
                                String expires_in = new JSONObject(c).getString("expires_in");
                                String uid = new JSONObject(c).getString("uid");
                                SharedPreferences sharedPreferences = mActivity.getSharedPreferences(uid + "_sina", Context.MODE_PRIVATE);
                                SharedPreferences.Editor editor = sharedPreferences.edit();
                                editor.putString("access_token", access_token);
                                editor.putString("expires_in", expires_in);
                                editor.putString("uid", uid);
                                editor.commit();
                                if (uid != null) {
                                    showToastTips(thirdAuthLogin, uid, access_token);
                                } else {
                                    mHandler.sendEmptyMessage(loginFailed);
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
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
            case MarketAPI.ACTION_OAUTH_QQ://QQ返回
                // The QQ token reply is form-encoded text, not JSON. With
                // "access_token=T1&expires_in=7776000&refresh_token=R", skipping 13 characters for
                // "access_token=" gives "T1", and skipping 12 for "&expires_in=" gives "7776000".
                oauthQQ = false;
                if (content != null && content.toString().length() > 0) {
                    try {
                        String c = content.toString();
                        if (c != null) {
                            int access_token_pos = c.indexOf("access_token");
                            int expires_in_pos = c.indexOf("&expires_in=");
                            int refresh_token_pos = c.indexOf("&refresh_token=");
                            if (access_token_pos != -1) {
                                access_token = c.substring(access_token_pos + 13, expires_in_pos);
                                String expires_in = c.substring(expires_in_pos + 12, refresh_token_pos);
                                // The openid is fetched in a second request, guarded by its own
                                // busy flag; its reply continues under ACTION_ACCESS_TOKEN_QQ.
                                if (!accessTokenQQ) {
                                    MarketAPI.accessTokenQQ(mActivity, this, access_token);
                                    accessTokenQQ = true;
                                }
                                String openid = null;
                                SharedPreferences sharedPreferences = mActivity.getSharedPreferences("qq_" + openid, Context.MODE_PRIVATE);
                                SharedPreferences.Editor editor = sharedPreferences.edit();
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
            case MarketAPI.ACTION_ACCESS_TOKEN_QQ:
                // The openid reply is wrapped as "callback( ... );". Removing the wrapper and
                // every space leaves plain JSON, whose openid is posted together with the token
                // saved in the access_token field.
                accessTokenQQ = false;
                if (content != null && content.toString().length() > 0) {
                    String c = content.toString();
                    if (c.indexOf("callback") != -1) {
                        String json_str = c.replace("callback(", "").replace(");", "").replace(" ", "");
                        try {
                            String openid = new JSONObject(json_str).getString("openid");
                            if (openid != null) {
                                showToastTips(qqAuthLogin, openid, access_token);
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
            case MarketAPI.ACTION_QUICKPAY_HEEPAYWX:
                // For each quickpay order request, the literal "SUCCESS" means the payment is
                // already done. Any other non-empty text is the next step's payload, posted to the
                // handler: JSON for the payment activity, or an order string for the Alipay SDK.
                quickpayHeepaywx = false;
                if (content != null && content.toString().length() > 0) {
                    try {
                        if (content.toString() != null) {
                            if ("SUCCESS".equals(content.toString())) {
                                mHandler.sendEmptyMessage(paySuccess);
                            } else {
                                showToastTips(pribetra, content.toString(), null);
                            }
                        } else {
                            mHandler.sendEmptyMessage(payFailed);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        mHandler.sendEmptyMessage(payFailed);
                    }
                } else {
                    mHandler.sendEmptyMessage(payFailed);
                }
                break;
            case MarketAPI.ACTION_QUICKPAY_HEEPAYZFB:
                quickpayHeepayzfb = false;
                if (content != null && content.toString().length() > 0) {
                    try {
                        if (content.toString() != null) {
                            if ("SUCCESS".equals(content.toString())) {
                                mHandler.sendEmptyMessage(paySuccess);
                            } else {
                                showToastTips(pribetra, content.toString(), null);
                            }
                        } else {
                            mHandler.sendEmptyMessage(payFailed);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        mHandler.sendEmptyMessage(payFailed);
                    }
                } else {
                    mHandler.sendEmptyMessage(payFailed);
                }
                break;
            case MarketAPI.ACTION_QUICKPAY_ALIPAY:
                quickpayAlipay = false;
                if (content != null && content.toString().length() > 0) {
                    try {
                        if (content.toString() != null) {
                            if ("SUCCESS".equals(content.toString())) {
                                mHandler.sendEmptyMessage(paySuccess);
                            } else {
                                showToastTips(alipay, content.toString(), null);
                            }
                        } else {
                            mHandler.sendEmptyMessage(payFailed);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        mHandler.sendEmptyMessage(payFailed);
                    }
                } else {
                    mHandler.sendEmptyMessage(payFailed);
                }
                break;
            case MarketAPI.ACTION_QUICKPAY_SHENGPAY:
                quickpayShengpay = false;
                if (content != null && content.toString().length() > 0) {
                    try {
                        if (content.toString() != null) {
                            if ("SUCCESS".equals(content.toString())) {
                                mHandler.sendEmptyMessage(paySuccess);
                            } else {
                                showToastTips(shengPay, content.toString(), null);
                            }
                        } else {
                            mHandler.sendEmptyMessage(payFailed);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        mHandler.sendEmptyMessage(payFailed);
                    }
                } else {
                    mHandler.sendEmptyMessage(payFailed);
                }
                break;
            case MarketAPI.ACTION_QUICKPAY_18ZFWX:
                quickpay18ZFWX = false;
                if (content != null && content.toString().length() > 0) {
                    try {
                        if (content.toString() != null) {
                            if ("SUCCESS".equals(content.toString())) {
                                mHandler.sendEmptyMessage(paySuccess);
                            } else {
                                // This reply is JSON. Only code 200 with a non-null url opens that
                                // url in an external app; anything else reports failure.
                                JSONObject json = new JSONObject(content.toString());
                                int code = Utils.checkInt(json.get("code"));
                                String data = Utils.checkEmpty(json.get("url"));
                                if (code == 200 && data != null) {
                                    startActivity(mActivity, data);
                                } else {
                                    mHandler.sendEmptyMessage(payFailed);
                                }
                            }
                        } else {
                            mHandler.sendEmptyMessage(payFailed);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        mHandler.sendEmptyMessage(payFailed);
                    }
                } else {
                    mHandler.sendEmptyMessage(payFailed);
                }
                break;
            case MarketAPI.ACTION_CHECK_ORDER:
                // Code 1 from the order check reports success with the game's own cporderid. Any
                // other code reports failure, and malformed JSON only closes the dialog without
                // telling the pay listener.
                try {
                    JSONObject obj = new JSONObject(content.toString());
                    int code = Utils.checkInt(obj.get("code"));
                    String orderid = obj.get("orderid").toString();
                    if (code == 1) {
                        showToastTips(paySuccess, cporderid, null);
                    } else {
                        mHandler.sendEmptyMessage(payFailed);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    doDismiss("");
                }
                break;
        }
    }

    @Override
    public void onError(int method, int code) {
        // OAuth errors only clear the busy flag, so the dialog stays open and the user can retry.
        // Payment and order-check errors report failure to the pay listener.
        switch (method) {
            case MarketAPI.ACTION_OAUTH_QQ://QQ登录
                oauthQQ = false;
                break;
            case MarketAPI.ACTION_ACCESS_TOKEN_QQ:
                accessTokenQQ = false;
                break;
            case MarketAPI.ACTION_CHECK_ORDER:
                isCheckOrder = false;

                mHandler.sendEmptyMessage(payFailed);
                break;
            case MarketAPI.ACTION_QUICKPAY_HEEPAYWX:
                quickpayHeepaywx = false;
                mHandler.sendEmptyMessage(payFailed);
                break;
            case MarketAPI.ACTION_QUICKPAY_HEEPAYZFB:
                quickpayHeepayzfb = false;
                mHandler.sendEmptyMessage(payFailed);
                break;
            case MarketAPI.ACTION_QUICKPAY_ALIPAY:
                quickpayAlipay = false;
                mHandler.sendEmptyMessage(payFailed);
                break;
            case MarketAPI.ACTION_QUICKPAY_SHENGPAY:
                quickpayShengpay = false;
                mHandler.sendEmptyMessage(payFailed);
                break;
            case MarketAPI.ACTION_QUICKPAY_18ZFWX:
                quickpay18ZFWX = false;
                mHandler.sendEmptyMessage(payFailed);
                break;

        }
    }

    public void showDialog(FragmentManager manager) {
        // The fragment is added by transaction with its toString as tag, not through show().
        // commitAllowingStateLoss lets the call succeed after the activity has saved its state, at
        // the cost of the add being lost if that state is restored.
        manager.beginTransaction().add(this, this.toString()).commitAllowingStateLoss();
    }

    public void dismissDialog() {
        // getDialog() is null before the dialog is created and after it is torn down, so the check
        // lets this be called at any point.
        if (getDialog() != null) {
            getDialog().dismiss();
        }
    }

    public void hideDialog() {
        // Hiding keeps the dialog and fragment alive, so the page and the order-check flag survive
        // a trip to an external app.
        if (getDialog() != null) {
            getDialog().hide();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Result "1" means success; any other value reports failure. The pay listener is told first,
     * then the dialog closes and a toast shows the outcome.
     */
    private void payUpdateInfo(String result, String orderid) {
        GMcenter.getPayListener().paySuccessed(result, orderid);
        dismissDialog();
        if (result.equals("1")) {
            ToastUtil.showShortToast(mActivity, MResource.getStringByString(mActivity, "game_sdk_win_tool_paysuc"));
        } else {
            ToastUtil.showShortToast(mActivity, MResource.getStringByString(mActivity, "game_sdk_win_tool_payerr"));
        }
        dismissDialog();
    }

    private void loginFailInfo() {
        dismissDialog();
        ToastUtil.showShortToast(mActivity, MResource.getStringByString(mActivity, "game_sdk_win_account_loginfail"));
    }

    /**
     * Expects JSON with token_id. The value "error" reports failure; any other value starts
     * PribeTraActivity with five order extras. NEW_TASK is set, and the dialog closes on every
     * path, including a JSON error.
     */
    private void quickpay_pribetra(String json) {
        try {
            JSONObject obj = new JSONObject(json);
            Intent intent = new Intent(mActivity, PribeTraActivity.class);
            if (obj.getString("token_id").equals("error")) {
                mHandler.sendEmptyMessage(payFailed);
            } else {
                intent.putExtra("token_id", obj.getString("token_id"));
                intent.putExtra("agent_id", obj.getString("agent_id"));
                intent.putExtra("billno", obj.getString("billno"));
                intent.putExtra("paytype", obj.getString("paytype"));
                intent.putExtra("cporderid", obj.getString("cporderid"));
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                mActivity.startActivity(intent);
            }
        } catch (JSONException e) {
            mHandler.sendEmptyMessage(payFailed);
        }
        dismissDialog();
    }

    private void quickpay_heepaywx_getinfo(String url) {
        String params = url.replace("http://quickpay_heepaywx:", "");
        if (!quickpayHeepaywx) {
            MarketAPI.quickpayHeepaywx(mActivity, this, "pay_order&" + params);
            quickpayHeepaywx = true;
        }
    }

    private void quickpay_heepayzfb_getinfo(String url) {
        String params = url.replace("http://quickpay_heepayzfb:", "");
        if (!quickpayHeepayzfb) {
            MarketAPI.quickpayHeepayzfb(mActivity, this, "pay_order&" + params);
            quickpayHeepayzfb = true;
        }
    }

    private void quickpay_alipay_getinfo(String url) {
        String params = url.replace("http://quickpay_alipay:", "");
        if (!quickpayAlipay) {
            MarketAPI.quickpayAlipay(mActivity, this, "pay_order&" + params);
            quickpayAlipay = true;
        }
    }

    private void quickpay_alipay(final String payInfo) {

        Runnable payRunnable = new Runnable() {
            @Override
            public void run() {
                // mActivity is declared as Activity, so this passes whenever it is non-null.
                if (mActivity instanceof Activity) {
                    // 构造PayTask 对象
                    PayTask alipay = new PayTask(mActivity);
                    // PayTask.pay blocks until the user finishes in the Alipay UI, which is why
                    // this runs on its own thread. Its result string travels back to mHandler as
                    // SDK_PAY_FLAG.
                    Utils.E(mActivity.toString());
                    // 调用支付接口，获取支付结果
                    String result = alipay.pay(payInfo, true);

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

        // The fragment is dismissed straight away. The thread keeps references to mActivity and
        // mHandler, so the result still reaches payUpdateInfo later.
        dismiss();
    }

    private void quickpay_shengpay_getinfo(String url) {
        String params = url.replace("http://quickpay_shengpay:", "");
        if (!quickpayShengpay) {
            MarketAPI.quickpayShengpay(mActivity, this, "pay_order&" + params);
            quickpayShengpay = true;
        }
    }

    private void quickpay_shengpay(String url) {
    }

    private void quickpay_18zfwx_getinfo(String url) {
        String params = url.replace("http://quickpay_18zfwx:", "");
        if (!quickpay18ZFWX) {
            MarketAPI.quickpay18ZFWX(mActivity, this, "pay_order&" + params);
            quickpay18ZFWX = true;
        }
    }

    private void aibwei_pay(String url) {
        if (!TextUtils.isEmpty(url) && !(url.startsWith("http") || url.startsWith("https"))) {
            try {
                mActivity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
                hideDialog();
            } catch (Exception e) {
                // Starting an intent with no matching app throws, and that case shows a message
                // here instead of crashing.
                ToastUtil.showLongToast(mActivity, MResource.getStringByString(mActivity, "game_sdk_win_pay_weixin_alipay_low_version"));
            }
        }
    }

    private void check_order() {
        // The sign is Utils.getMD5Str over cporderid, then appid, then hashkey, joined without
        // separators; cporderid "A1" with appid 100 hashes "A1100" followed by the key. The reply
        // is handled in onSuccess under ACTION_CHECK_ORDER.
        String hashkey = "YOUR_SIGN_KEY";
        String cp = cporderid;
        String app = GMcenter.getConfigInfo().getAPPID() + "";
        String sign = Utils.getMD5Str(cp + app + hashkey);
        String params = "chkorder&cporderid=" + cp + "&appid=" + app + "&sign=" + sign + "&ostype=android";
        MarketAPI.checkOrder(mActivity, this, params);
    }

    /**
     * Created at construction with no Looper argument, so it binds to the Looper of the
     * constructing thread. UI steps triggered from the WebView, from network replies and from the
     * payment thread all run through it in order.
     */
    protected Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case SDK_PAY_FLAG: {
                    // PayResult parses the SDK's raw result string; only resultStatus decides the
                    // outcome.
                    PayResult payResult = new PayResult((String) msg.obj);

                    String resultStatus = payResult.resultStatus;

                    // 判断resultStatus 为“9000”则代表支付成功，具体状态码代表含义可参考接口文档
                    if (TextUtils.equals(resultStatus, "9000")) {
                        payUpdateInfo("1", cporderid);
                    } else {
                        // 其他值（包括“8000”）均按支付失败处理
                        payUpdateInfo("-1", null);
                    }
                    break;
                }

                // A logout URL signs the user out through GMcenter and then closes the dialog.
                case LogOut: {
                    gMcenter.logout();
                    doDismiss("");
                    break;
                }
                // Closes the dialog and calls the dismiss listener, which must be set.
                case dismiss: {
                    doDismiss("payback");
                } break;

                case pribetra: {
                    // Every list case reads the URL or payload that showToastTips put at index 0.
                    ArrayList<String> ls = (ArrayList<String>) msg.obj;
                    quickpay_pribetra(ls.get(0));
                    break;
                }
                // Reports success with the order id at index 0, such as the id cut from a callback
                // URL or the cporderid from an order check.
                case paySuccess: {
                    ArrayList<String> ls = (ArrayList<String>) msg.obj;
                    payUpdateInfo("1", ls.get(0));
                    break;
                }
                case payFailure: {
                    payUpdateInfo("-1", null);
                    break;
                }
                case paySucceeded: {
                    payUpdateInfo("1", cporderid);
                    break; }
                case payFailed: {
                    payUpdateInfo("-1", null);
                    break;
                }
                case alipayWap: {
                    ArrayList<String> ls = (ArrayList<String>) msg.obj;
                    quickpay_alipay_getinfo(ls.get(0));
                    break;
                } case shengPay: {
                    ArrayList<String> ls = (ArrayList<String>) msg.obj;
                    quickpay_shengpay(ls.get(0));
                    break;
                } case alipay: {
                    ArrayList<String> ls = (ArrayList<String>) msg.obj;
                    quickpay_alipay(ls.get(0));
                    break;
                } case shengPayWap: {
                    ArrayList<String> ls = (ArrayList<String>) msg.obj;
                    quickpay_shengpay_getinfo(ls.get(0));
                    break;
                } case thirdAuthLogin: {
                    ArrayList<String> ls = (ArrayList<String>) msg.obj;
                    requestThirdAuthLogin(ls.get(0), ls.get(1));
                    break;
                } case pribetraZfbWap: {
                    ArrayList<String> ls = (ArrayList<String>) msg.obj;
                    quickpay_heepayzfb_getinfo(ls.get(0));
                    break;
                } case qqAuthLogin: {
                    ArrayList<String> ls = (ArrayList<String>) msg.obj;
                    requestQQAuthLogin(ls.get(0), ls.get(1));
                    break;
                }
                case zfwxWap18: {
                    ArrayList<String> ls = (ArrayList<String>) msg.obj;
                    quickpay_18zfwx_getinfo(ls.get(0));
                    break;
                } case loginFailed: {
                    loginFailInfo();
                    break;
                } case pribetraWx: {
                    ArrayList<String> ls = (ArrayList<String>) msg.obj;
                    quickpay_heepaywx_getinfo(ls.get(0));
                    break;
                }
                // Sends a server order check for the current cporderid.
                case backgamecode: {
                    check_order();
                    break;
                }
                // Each of the weixin, alipays and mqqapi schemes arrives here for launch in an
                // external app.
                case aibeipay: {
                    ArrayList<String> ls = (ArrayList<String>) msg.obj;
                    aibwei_pay(ls.get(0));
                    break;
                }
            }
        }
    };

}
