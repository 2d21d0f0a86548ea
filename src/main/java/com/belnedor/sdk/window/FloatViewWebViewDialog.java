/*
 * Shows a full-screen dialog fragment with a WebView that loads an SDK server page picked by the
 * act string, or a Weibo or QQ OAuth authorization page for login. Callers set act through a
 * setParam overload before showDialog, because onActivityCreated builds the title and URL from it.
 * shouldOverrideUrlLoading scans each URL it receives for marker substrings that launch external
 * apps, place calls, download APKs, dismiss the dialog, log out or exchange an OAuth code. Code
 * exchanges go to MarketAPI, whose results come back through onSuccess and onError and start the
 * next request (token, openid, user info). Final results and failures are posted to mHandler,
 * which completes login through GMcenter and SpModel or dismisses the dialog.
 */
package com.belnedor.sdk.window;

import android.annotation.SuppressLint;
import android.app.DialogFragment;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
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
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.tencent.smtt.export.external.interfaces.SslErrorHandler;
import com.tencent.smtt.sdk.WebChromeClient;
import com.tencent.smtt.sdk.WebSettings;
import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;
import com.belnedor.sdk.LoginActivity;
import com.belnedor.sdk.center.GMcenter;
import com.belnedor.sdk.center.MResource;
import com.belnedor.sdk.data.SpModel;
import com.belnedor.sdk.util.ApiAsyncTask;
import com.belnedor.sdk.util.DownloadFile;
import com.belnedor.sdk.util.MarketAPI;
import com.belnedor.sdk.util.ScreenInfo;
import com.belnedor.sdk.util.ToastUtil;
import com.belnedor.sdk.util.Utils;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements ApiRequestListener so the fragment itself can be passed to MarketAPI calls and
 * receive their results in onSuccess and onError.
 */
public class FloatViewWebViewDialog extends DialogFragment implements
		ApiAsyncTask.ApiRequestListener {
	private static final int SDK_PAY_FLAG = 1;
	/**
	 * Assigned in onCreateView to the hosting activity; it has to be set before initView, which
	 * resolves every view id through it.
	 */
	private Context mContext;

	/**
	 * Re-read from the "abc" shared preferences each time createWebViewUrl runs, and appended to
	 * every sdkapi page URL.
	 */
	private String sessionid;
	/**
	 * Selects both the title and the start URL; createWebViewUrl and the close button call
	 * act.equals, so act must be set to a non-null value before the dialog is shown.
	 */
	private String act;
	private int isuse;
	private GMcenter gMcenter;
	private float money;
	private String productname;
	private String serverId;
	private String charId;
	/**
	 * Passed as the order id with paySuccess when a chkwxh5order URL reports result=success.
	 */
	private String cporderid;
	private String callbackInfo;
	private PopupWindow.OnDismissListener onDismissListener;
	/**
	 * Shared across the OAuth chain: set from the Weibo or QQ token response, sent with the
	 * user-info request, then handed to mHandler as the second list element for the login step.
	 */
	private String access_token;
	/**
	 * oauthQQ, oauthWb and accessTokenQQ each guard one request: set to true when it is sent,
	 * reset to false when its result arrives in onSuccess or onError, so a repeated code in the
	 * URL stream triggers only one request.
	 */
	private boolean oauthQQ;
	private boolean oauthWb;
	private boolean accessTokenQQ;
	private int designHeight;
	private int designWidth;
	private float scale;
	/**
	 * Loaded as the page body in place of any page that reports a load error.
	 */
	private final String errorHtml = "Page not found !";
	private WebView webView;
	private ProgressBar progressBar;
	private boolean canShow = true;
	/**
	 * Lets doUpdateVisitedHistory clear the history once, so the first page becomes the root of
	 * the back stack and goback on it dismisses instead of going back.
	 */
	private boolean needClearHistory = true;
	private TextView tvTitle;
	/**
	 * Holds the URL shown when goback stepped back. Example: A redirects to B; back from B records
	 * B and loads A; A's redirect to B then matches beforeUrl and the dialog is dismissed instead
	 * of looping.
	 */
	private String beforeUrl = "";
	/**
	 * Filled from the openid response only when ISUSEUNIONID is "1", and then used in place of the
	 * openid as the QQ username.
	 */
	private String unionid = "";

	/**
	 * Values for Message.what. mHandler's switch handles thirdAuthLogin, qqAuthLogin, dismiss,
	 * LogOut and loginFailed; any other code reaches its default branch.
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
	/**
	 * Handler() binds to the looper of the thread that constructs the fragment; network callbacks
	 * post here so login completion, toasts and dismiss run on that thread.
	 */
	protected Handler mHandler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			ArrayList<String> list;
			switch (msg.what) {
			case thirdAuthLogin:
				// obj is the list built by showToastTips: element 0 is the third-party id, element
				// 1 the access token.
				list = (ArrayList<String>) msg.obj;
				requestThirdAuthLogin(list.get(0), list.get(1));
				break;
			case qqAuthLogin:
				list = (ArrayList<String>) msg.obj;
				requestQQAuthLogin(list.get(0), list.get(1));

				break;
			case dismiss:
				dismissDialog();

				break;
			case LogOut:
				// Logs out through GMcenter first, then closes the dialog.
				gMcenter.logout();
				dismissDialog();

				break;
			case loginFailed:
				dismissDialog();
				ToastUtil.showShortToast(mContext, MResource.getStringByString(mContext,
						"game_sdk_win_account_loginfail"));
				break;

			default:
				break;
			}
		};
	};
	/**
	 * Final with a constant initializer, so it is a compile-time constant and can serve as a case
	 * label in mHandler even though it is declared after it.
	 */
	private final int loginFailed = 2003;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		mContext = getActivity();
		// The layout id is looked up by resource name at runtime through MResource rather than
		// through a generated R constant.
		View view = inflater.inflate(MResource.getIdByLayout(mContext,
				"game_sdk_dialog_webview"), null);
		initView(view);
		// Must run before the dialog's content view is set, which DialogFragment does after
		// onCreateView returns.
		getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);

		return view;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// gMcenter is first set here, after initView has wired the buttons; setTitle and
		// initWebView rely on tvTitle and webView that initView found.
		gMcenter = GMcenter.getInstance(mContext);

		setTitle(act);
		initWebView();
	}

	@Override
	public void onStart() {
		super.onStart();
		// Returning false leaves the back key to the dialog's normal handling; when hosted by
		// LoginActivity the activity is also finished on key release.
		getDialog().setOnKeyListener(new DialogInterface.OnKeyListener() {
			@Override
			public boolean onKey(DialogInterface dialog, int keyCode,
					KeyEvent event) {

				if (keyCode == KeyEvent.KEYCODE_BACK
						&& event.getAction() == KeyEvent.ACTION_UP) {
					if (getActivity() instanceof LoginActivity) {
						getActivity().finish();
					}
				}
				return false;
			}
		});
	}

	@Override
	public void onResume() {
		super.onResume();
		// Window settings are applied in onResume because the dialog window exists by then; the
		// transparent background and MATCH_PARENT size make the layout fill the screen.
		getDialog().getWindow().setBackgroundDrawableResource(
				android.R.color.transparent);
		// Fill parent
		getDialog().getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT,
				WindowManager.LayoutParams.MATCH_PARENT);
		Window win = getDialog().getWindow();
		WindowManager.LayoutParams params = win.getAttributes();
		// FLAG_DIM_BEHIND is set but with a dim amount of zero, so the content behind the dialog
		// is not darkened.
		params.dimAmount = 0.0f;
		params.flags |= WindowManager.LayoutParams.FLAG_DIM_BEHIND;
		win.setAttributes(params);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		webView.loadUrl("");
		webView.destroy();
	}

	private void initView(View view) {
		// Every view is found by its id name through MResource, so renaming an id in the layout
		// breaks the lookup here.
		RelativeLayout rl_title = (RelativeLayout) view
				.findViewById(MResource.getIdById(mContext, "rl_top"));
		FrameLayout fl_back = (FrameLayout) view.findViewById(MResource
				.getIdById(mContext, "fl_back"));
		tvTitle = (TextView) view.findViewById(MResource.getIdById(mContext,
				"tv_title"));
		ImageView im_dismiss = (ImageView) view.findViewById(MResource
				.getIdById(mContext, "iv_dismiss"));
		webView = (WebView) view.findViewById(MResource.getIdById(mContext,
				"web_view"));
		progressBar = (ProgressBar) view.findViewById(MResource.getIdById(
				mContext, "progress_bar"));
		// 标题栏的颜色
		rl_title.setBackgroundColor(Color.parseColor("#0086ff"));

		fl_back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				goback();
			}
		});

		// 关闭按钮
		im_dismiss.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// For the two login pages the close button also finishes the host activity and
				// re-runs checkLogin before dismissing.
				if (act.equals("qqlogin") || act.equals("sinalogin")) {
					getActivity().finish();
					gMcenter.checkLogin();
				}
				dismissDialog();
			}
		});
	}

	@SuppressLint("SetJavaScriptEnabled")
	private void initWebView() {
		WebSettings settings = webView.getSettings();
		settings.setJavaScriptEnabled(true);
		settings.setJavaScriptCanOpenWindowsAutomatically(true); // 支持通过JS打开新窗口
		settings.setDomStorageEnabled(true); // 启用DOM storage API功能
		settings.setAllowFileAccess(true); // 设置允许访问文件数据
		settings.setUseWideViewPort(true); // 将图片调整到适合webview大小
		settings.setLoadWithOverviewMode(true); // 缩放至屏幕大小
		settings.setBuiltInZoomControls(false);// 关闭内置缩放按钮
		settings.setSupportZoom(true);
		// The start URL depends on act and on the session id in shared preferences; the clients
		// below are attached in the same call before control returns to the looper.
		webView.loadUrl(createWebViewUrl());
		webView.setWebChromeClient(new WebChromeClient() {
			@Override
			public void onProgressChanged(WebView view, int newProgress) {
			}
		});

		// 重写WebViewClient展示webview内容
		webView.setWebViewClient(new WebViewClient() {
			// Decides what happens to each URL. Several independent checks may post messages
			// first; then the first matching branch returns, or the code falls through to the
			// default loading at the end.
			@SuppressWarnings("deprecation")
			@SuppressLint("DefaultLocale")
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				// 返回拦截
				Utils.E("FloatView WebView = " + url);
				// A URL equal to the one recorded by goback ends the dialog; evaluation still
				// continues below.
				if (beforeUrl.equals(url)) {
					dismissDialog();
				}

				// Each index holds the marker's position or -1 when it is absent; index_18 is set
				// to 1 or -1 only to mark a tel: URL.
				int index_1 = url.indexOf(".apk");
				int index_2 = url.indexOf("code=");
				int index_3 = url.indexOf("state=");
				int index_4 = url.indexOf("zfb_callback-cporderid");
				int index_4_1 = url.indexOf("wapcashier_pure_login");
				int index_5 = url.indexOf("result=success");
				int index_6 = url.indexOf("op=close");
				int index_7 = url.indexOf("op=logout");
				int index_8 = url.indexOf("out_trade_no");
				int index_9 = url
						.indexOf("http://api.sdkserver.example/sdkapi.php?sdkversion=6.0&");
				int index_10 = url.indexOf("_alipay");
				int index_11 = url.indexOf("quickpay_alipay");
				int index_12 = url.indexOf("quickpay_shengpay");
				int index_13 = url.indexOf("quickpay_heepaywx");
				int index_14 = url.indexOf("quickpay_heepayzfb");
				int index_15 = url.indexOf("http://quickpay_18zfwx:");
				int index_16 = url.indexOf("mqqopensdkapi");
				int index_17 = url.indexOf("mqqwpa://im/chat?chat_type=wpa");
				int index_18 = url.startsWith("tel:") ? 1 : -1;
				int index_19 = url.indexOf("https://wx.tenpay.com/");
				int index_20 = url.indexOf("weixin://wap/pay");
				int index_21 = url.indexOf("alipays://platformapi");
				int index_22 = url.indexOf("quickpay_");

				// These posts are asynchronous, so the URL checks below still run before mHandler
				// sees the message.
				if (index_13 != -1) {
					showToastTips(pribetraWx, url, null);
				}
				if (index_14 != -1) {
					showToastTips(pribetraZfbWap, url, null);
				}
				if (index_12 != -1) {
					showToastTips(shengPayWap, url, null);
				}
				if (index_11 != -1) {
					showToastTips(alipayWap, url, null);
				}
				if (index_7 != -1) {
					showToastTips(LogOut, url, null);
				}
				if (index_15 != -1) {
					showToastTips(zfwxWap18, url, null);
				}
				// QQ scheme URLs are handed to the system as an intent with only data set; if no
				// app takes it the method returns false and the WebView tries to load the URL
				// itself.
				if (index_16 != -1 || index_17 != -1) {

					Intent intent = new Intent();
					intent.setData(Uri.parse(url));
					try {
						mContext.startActivity(intent);
						return true;
					} catch (Exception e) {
						return false;
					}
				} else if (index_21 != -1) {
					Intent intent = new Intent();
					intent.setData(Uri.parse(url));
					try {
						mContext.startActivity(intent);
						return true;
					} catch (Exception e) {
						return true;
					}

				} else if (index_20 != -1) {

					Intent intent = new Intent();
					intent.setData(Uri.parse(url));
					try {
						mContext.startActivity(intent);
						hideDialog();
						return true;
					} catch (Exception e) {
						return true;
					}
				} else if (url.indexOf("ac=chkwxh5order") > 0) {
					if (url.indexOf("result=success") > 0) {
						showToastTips(paySuccess, cporderid, null);
						// 支付成功 更改支付状态

						dismissDialog();
					} else if (url.indexOf("result=fail") > 0) {
						dismissDialog();

					}
					hideDialog();
				}

				// tel: URLs start ACTION_CALL in a new task; a failed start is only logged, and
				// true is returned either way.
				if (index_18 != -1) {
					Intent intent = new Intent(Intent.ACTION_CALL,
							Uri.parse(url));
					intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					try {
						mContext.startActivity(intent);
					} catch (Exception e) {
						e.printStackTrace();
					}
					return true;
				}

				// Handles the callback page unless a quickpay marker or the pure-login cashier
				// marker is present. On success the order id is the text between
				// "zfb_callback-cporderid-" and "&out_trade_no=":
				// ".../zfb_callback-cporderid-A12&out_trade_no=9&result=success" gives "A12".
				// index_9 == 0 means the URL begins with the api prefix.
				if (index_4 != -1 && index_11 == -1 && index_12 == -1
						&& index_4_1 == -1) {

					if (index_5 != -1) {
						// 支付成功
						String url_temp = url
								.split("zfb_callback-cporderid-")[1]
								.split("&out_trade_no=")[0];
						showToastTips(paySuccess, url_temp, null);

					} else if (index_9 == 0) {
						showToastTips(payFailure, null, null);
					}
				}
				if (index_1 != -1) {
					DownloadFile downloadFile = DownloadFile
							.getInstance(mContext);
					downloadFile
							.setOnDownloadListener(new DownloadFile.OnDownloadListener() {
								@Override
								public void updateProgress(int progress) {

								}

								@Override
								public void onComplete() {
									dismissDialog();
								}
							});
					long down_id = downloadFile.download(mContext, url);

					if (down_id == -1) {
						ToastUtil.showShortToast(mContext, MResource
								.getStringByString(mContext,
										"game_sdk_win_tool_down_error"));
					} else {
						int start = url.lastIndexOf("/");
						int end = url.indexOf(".apk");
						String name = url.substring(start + 1, end) + ".apk";
						ToastUtil.showShortToast(mContext, MResource
								.getStringByString(mContext,
										"game_sdk_win_tool_down_ing")
								+ " " + name);
					}
				} else {
					// Without "code=", quickpay URLs are consumed here and not loaded; all others
					// load normally.
					if (index_2 == -1) {
						if (index_11 != -1 || index_12 != -1 || index_13 != -1
								|| index_14 != -1 || index_15 != -1) {
							return true;
						} else if (index_22 != -1) {
							return true;
						} else {
							return super.shouldOverrideUrlLoading(view, url);
						}

					} else if (index_3 != -1) {
						String code = url.substring(index_2 + 5, index_3);
						if (!oauthQQ) {
							try {
								MarketAPI.oauthQQ(mContext, FloatViewWebViewDialog.this,
										URLEncoder.encode(GMcenter.getConfigInfo().
												getQQ_APPID(), "UTF-8"),
										GMcenter.getConfigInfo().getQQ_APPSECRET(),
										"authorization_code",
										URLEncoder.encode(
												"http://api.sdkserver.example/sdkapi.php",
												"UTF-8"), code);
							} catch (UnsupportedEncodingException e) {
								e.printStackTrace();
							}
							oauthQQ = !oauthQQ;
						}
						return true;
					} else if (!oauthWb) {
						try {
							String code = url.substring(index_2 + 5);
							MarketAPI.oauthWb(
									mContext,
									FloatViewWebViewDialog.this,
									URLEncoder.encode(GMcenter.getConfigInfo().
											getSINA_APPID(), "UTF-8"),
									URLEncoder.encode(GMcenter.getConfigInfo().
											getSINA_APPSECRET(), "UTF-8"),
									URLEncoder.encode("authorization_code",
											"UTF-8"),
									"http://api.sdkserver.example/sdkapi.php?sdkversion=6.0&",
									URLEncoder.encode(code, "UTF-8"));
						} catch (Exception e) {
							e.printStackTrace();
						}
						oauthWb = !oauthWb;

					}
				}
				return super.shouldOverrideUrlLoading(view, url);
			}

			@Override
			public void onReceivedError(WebView view, int errorCode,
					String description, String failingUrl) {
				ToastUtil.showShortToast(mContext, MResource.getStringByString(
						mContext, "game_sdk_win_tool_networkerr"));
				view.loadData(errorHtml, "text/html", "UTF-8");
			}

			// Cancels any load that reports an SSL error, so the page is not shown.
			public void onReceivedSslError(WebView wv, SslErrorHandler sh,
					SslError err) {

				sh.cancel();
			}

			@Override
			public boolean shouldOverrideKeyEvent(WebView view, KeyEvent event) {
				return super.shouldOverrideKeyEvent(view, event);
			}

			// Sub-resource URLs are scanned for a QQ code too; the oauthQQ guard keeps this and
			// shouldOverrideUrlLoading from sending the same code twice.
			@Override
			public void onLoadResource(WebView view, String url) {
				int index_2 = url.indexOf("code=");
				int index_3 = url.indexOf("state=");
				if (index_2 != -1) {
					if (index_3 != -1) {
						url = url.substring(index_2 + 5, index_3);
						if (!oauthQQ) {
							try {
								MarketAPI.oauthQQ(
										mContext,
										FloatViewWebViewDialog.this,
										URLEncoder.encode(GMcenter.getConfigInfo().
												getQQ_APPID(), "UTF-8"),
										GMcenter.getConfigInfo().getQQ_APPSECRET(),
										URLEncoder.encode("authorization_code",
												"UTF-8"),
										URLEncoder.encode(
												"http://api.sdkserver.example/sdkapi.php",
												"UTF-8"), url);
							} catch (UnsupportedEncodingException e) {
								e.printStackTrace();
							}
							oauthQQ = !oauthQQ;
						}
					} else {
						super.onLoadResource(view, url);
					}
				} else {
					super.onLoadResource(view, url);
				}
			}

			// onProgressChanged does nothing, so the bar is only shown here and hidden in
			// onPageFinished.
			@Override
			public void onPageStarted(WebView view, String url, Bitmap favicon) {
				if (url.endsWith(".apk")) {
					// WebView 不支持下载
				}
				progressBar.setVisibility(View.VISIBLE);
				super.onPageStarted(view, url, favicon);
			}

			@Override
			public void onPageFinished(WebView view, String url) {

				Utils.E("onPageFinished:" + url);

				progressBar.setVisibility(View.GONE);
				super.onPageFinished(view, url);
			}

			@Override
			public void doUpdateVisitedHistory(WebView view, String url,
					boolean isReload) {
				Utils.E("doUpdateVisitedHistory:" + url);
				super.doUpdateVisitedHistory(view, url, isReload);
				// Runs once, after the first history update, so earlier entries cannot be reached
				// with goBack.
				if (needClearHistory) {
					needClearHistory = false;
					webView.clearHistory();
				}
			}
		});
	}

	/**
	 * Used for tool and login pages, where only act and the dismiss listener are needed.
	 */
	public void setParam(String act, PopupWindow.OnDismissListener onDismissListener) {
		this.act = act;
		this.onDismissListener = onDismissListener;
	}

	/**
	 * Stores the payment values; act still drives the page and title.
	 */
	public void setParam(String act, int isuse, float money,
			String productname, String serverid, String charId,
			String cporderid, String callbackInfo) {
		this.act = act;
		this.isuse = isuse;
		this.money = money;
		this.productname = productname;
		this.serverId = serverid;
		this.charId = charId;
		this.cporderid = cporderid;
		this.callbackInfo = callbackInfo;
	}

	public void setParam(String act, int isuse, float money,
			String productname, String serverid, String charId,
			String cporderid, String callbackInfo,
			PopupWindow.OnDismissListener onDismissListener) {
		this.act = act;
		this.isuse = isuse;
		this.money = money;
		this.productname = productname;
		this.serverId = serverid;
		this.charId = charId;
		this.cporderid = cporderid;
		this.callbackInfo = callbackInfo;
		this.onDismissListener = onDismissListener;
	}

	/**
	 * 通过 mHandler 发送消息，obj 为两个参数组成的列表
	 */
	protected void showToastTips(int what, String url, String c_name) {
		Message msg = mHandler.obtainMessage();
		msg.what = what;
		List<String> params = new ArrayList<String>();
		params.add(url);
		params.add(c_name);
		msg.obj = params;
		mHandler.sendMessage(msg);
	}

	/**
	 * 根据屏幕大小设置 WebView 的宽高
	 */
	private void refreshView() {
		// The WebView gets the full screen width and the screen height less 80 times scale pixels.
		designHeight = ScreenInfo.getScreenHeight(mContext);
		designWidth = ScreenInfo.getScreenWidth(mContext);
		webView.setLayoutParams(new LinearLayout.LayoutParams(designWidth,
				designHeight - (int) (80 * scale)));
	}

	/**
	 * 创建url
	 * 
	 * @return
	 */
	private String createWebViewUrl() {
		// Each known act appends its ac value, the session id, appid and coopid to the sdkapi
		// base; sinalogin builds a Weibo authorize URL, qqlogin uses the configured URL as is, and
		// an unknown act returns the bare base.
		String sdkapiUrl = "https://api.sdkserver.example/sdkapi.php?sdkversion=6.0&";
		SharedPreferences sharedPreferences = mContext.getSharedPreferences(
				"abc", Context.MODE_PRIVATE);
		sessionid = sharedPreferences.getString("sessionid", null);
		String url = sdkapiUrl;
		if (act.equals("moreapp")) {

			url = sdkapiUrl + "&ac=moreapp" + "&sessionid=" + sessionid
					+ "&appid=" + GMcenter.getConfigInfo().getAPPID() + "&coopid="
					+ GMcenter.getConfigInfo().getCOOPID();
		} else if (act.equals("payorder")) {

			url = sdkapiUrl + "&ac=paylog" + "&sessionid=" + sessionid
					+ "&appid=" + GMcenter.getConfigInfo().getAPPID() + "&coopid="
					+ GMcenter.getConfigInfo().getCOOPID();
		} else if (act.equals("pack")) {
			url = sdkapiUrl + "&ac=pack" + "&sessionid=" + sessionid
					+ "&appid=" + GMcenter.getConfigInfo().getAPPID() + "&coopid="
					+ GMcenter.getConfigInfo().getCOOPID();
		} else if (act.equals("manage")) {
			url = sdkapiUrl + "&ac=manage" + "&sessionid=" + sessionid
					+ "&appid=" + GMcenter.getConfigInfo().getAPPID() + "&coopid="
					+ GMcenter.getConfigInfo().getCOOPID();
		} else if (act.equals("bbs")) {
			url = sdkapiUrl + "&ac=bbs" + "&sessionid=" + sessionid + "&appid="
					+ GMcenter.getConfigInfo().getAPPID() + "&coopid="
					+ GMcenter.getConfigInfo().getCOOPID();
		} else if (act.equals("sinalogin")) {
			url = "https://api.weibo.com/oauth2/authorize?client_id="
					+ GMcenter.getConfigInfo().getSINA_APPID()
					+ "&response_type=code" + "&redirect_uri="
					+ "http://api.sdkserver.example/sdkapi.php?sdkversion=6.0&";
		} else if (act.equals("qqlogin")) {
			url = GMcenter.getConfigInfo().getQQ_LOGIN_URL();
		} else if (act.equals("customerService")) {
			url = sdkapiUrl + "&ac=contact" + "&source=sdk" + "&sessionid="
					+ sessionid + "&appid=" + GMcenter.getConfigInfo().getAPPID()
					+ "&coopid=" + GMcenter.getConfigInfo().getCOOPID();
		}
		Utils.E(url);
		return url;
	}

	/**
	 * Uses "x".equals(act), so a null or unknown act just leaves the layout's default title.
	 */
	private void setTitle(String act) {
		if ("moreapp".equals(act)) {
			tvTitle.setText(MResource.getStringByString(mContext,
					"game_sdk_win_tool_moreapp"));
		} else if ("payorder".equals(act)) {
			tvTitle.setText(MResource.getStringByString(mContext,
					"game_sdk_win_tool_paylog"));
		} else if ("bbs".equals(act)) {
			tvTitle.setText(MResource.getStringByString(mContext,
					"game_sdk_win_tool_shequ"));
		} else if ("pack".equals(act)) {
			tvTitle.setText(MResource.getStringByString(mContext,
					"game_sdk_win_tool_pack"));
		} else if ("manage".equals(act)) {
			tvTitle.setText(MResource.getStringByString(mContext,
					"game_sdk_win_tool_manage"));
		} else if ("sinalogin".equals(act)) {
			tvTitle.setText(MResource.getStringByString(mContext,
					"game_sdk_win_tool_sinalogin"));
		} else if ("qqlogin".equals(act)) {
			tvTitle.setText(MResource.getStringByString(mContext,
					"game_sdk_win_tool_qqlogin"));
		} else if ("customerService".equals(act)) {
			tvTitle.setText(MResource.getStringByString(mContext,
					"game_sdk_win_tool_customer_service"));
		}
	}

	/**
	 * 第三方登录成功之后，会调用此方法
	 * 
	 * @param thirdPartId
	 */
	private void requestThirdAuthLogin(String thirdPartId, String access_token) {
		// Completes the Weibo login posted through mHandler: login type "2", the token stored as
		// both password and session id, and username "s_" plus the id in GMcenter but "sina_" plus
		// the stored id in SpModel.
		if (thirdPartId != null) {
			gMcenter.setLoginType("2");
			gMcenter.setUsername("s_" + thirdPartId);
			SpModel.setPassword(mContext, access_token);
			SpModel.setSessionId(mContext, access_token);
			SpModel.setUserName(mContext,
					"sina_" + SpModel.getThirdPartId(mContext));
			SpModel.setLoginType(mContext, "2");
			gMcenter.setIsLogin(1);
			gMcenter.checkLogin();
			if (getActivity() instanceof LoginActivity) {
				getActivity().finish();
			}
		}
	}

	/**
	 * 第三方登录成功之后，会调用此方法
	 * 
	 * @param thirdPartId
	 */
	private void requestQQAuthLogin(String thirdPartId, String access_token) {
		// Completes the QQ login with type "3"; the username is "qq_" plus the unionid when
		// ISUSEUNIONID is "1", otherwise "qq_" plus the openid.
		if (thirdPartId != null) {
			gMcenter.setLoginType("3");
			SpModel.setPassword(mContext, access_token);
			SpModel.setSessionId(mContext, access_token);
			SpModel.setLoginType(mContext, "3");
			if (GMcenter.getConfigInfo().getISUSEUNIONID().equals("1")) {
				gMcenter.setUsername("qq_" + unionid);
				SpModel.setUserName(mContext, "qq_" + unionid);
			} else {
				gMcenter.setUsername("qq_" + thirdPartId);
				SpModel.setUserName(mContext, "qq_" + thirdPartId);
			}
			gMcenter.setIsLogin(1);
			gMcenter.checkLogin();
			if (getActivity() instanceof LoginActivity) {
				getActivity().finish();
			}
		}
	}

	/**
	 * Outside login pages back walks the WebView history and dismisses at its root; on login pages
	 * it cancels the login: dismisses, finishes the activity and reports logcancelSuccessed("1").
	 */
	private void goback() {
		if (!"qqlogin".equals(act) && !"sinalogin".equals(act)) {
			if (webView.canGoBack()) {
				beforeUrl = webView.getUrl();
				webView.goBack();
			} else {
				dismissDialog();
			}
		} else {
			dismissDialog();
			getActivity().finish();
			GMcenter.getInstance(mContext).getLoginListener()
					.logcancelSuccessed("1");
		}
	}

	/**
	 * Opens the URI with ACTION_VIEW; startActivity throws ActivityNotFoundException when no app
	 * can handle it.
	 */
	private void startActivity(Context context, String uriString) {
		Intent intent = new Intent();
		intent.setAction(Intent.ACTION_VIEW);
		intent.setData(Uri.parse(uriString));
		context.startActivity(intent);
	}

	/*
	 * 第三方oauth 验证及用户信息请求的回调
	 */
	@Override
	public void onSuccess(int method, Object response) {
		switch (method) {
		case MarketAPI.ACTION_OAUTH_WEIBO: // 微博 oauth
			oauthWb = false;
			if (response != null && response.toString().length() > 0) {
				String respString = response.toString();
				if (respString != null) {
					if (respString.indexOf("access_token") != -1) {
						try {
							access_token = new JSONObject(respString)
									.getString("access_token");
							@SuppressWarnings("unused")
							String expires_in = new JSONObject(respString)
									.getString("expires_in");
							String uid = new JSONObject(respString)
									.getString("uid");
							if (uid != null) {
								SpModel.setThirdPartId(mContext, uid);
								MarketAPI.getSinaLoginUserInfo(mContext, this,
										access_token, uid);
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
		case MarketAPI.ACTION_OAUTH_QQ: // QQ oauth
			oauthQQ = false;
			if (response != null && response.toString().length() > 0) {
				try {
					String respString = response.toString();

					if (respString != null) {
						// The QQ token response is form-encoded text:
						// "access_token=T1&expires_in=3600&refresh_token=R" gives "T1"; a missing
						// "&expires_in=" makes substring throw, which the catch turns into
						// loginFailed.
						int index0 = respString.indexOf("access_token");
						int index1 = respString.indexOf("&expires_in=");
						int index2 = respString.indexOf("&refresh_token=");
						if (index0 != -1) {
							access_token = respString.substring(
									index0 + "access_token=".length(), index1);
							String expires_in = respString.substring(index1
									+ "&expires_in=".length(), index2);
							if (!accessTokenQQ) {
								MarketAPI.accessTokenQQ(mContext, this,
										access_token);
								accessTokenQQ = !accessTokenQQ;
							}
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
		case MarketAPI.ACTION_ACCESS_TOKEN_QQ: // QQ access token -> openid
			accessTokenQQ = false;
			if (response != null && response.toString().length() > 0) {
				String respString = response.toString();

				String replace;
				replace = "";
				// Strips the JSONP wrapper and all spaces: 'callback( {"openid":"X"} );' becomes
				// '{"openid":"X"}' before parsing.
				if (respString.indexOf("callback") != -1) {
					replace = respString.replace("callback(", "");
					replace = replace.replace(");", "");
					replace = replace.replace(" ", "");
					try {
						String openId = null;
						if (GMcenter.getConfigInfo().getISUSEUNIONID().equals("1")) {
							unionid = new JSONObject(replace).getString("unionid");
						}
						openId = new JSONObject(replace).getString("openid");
						if (!"".equals(openId)) {
							SpModel.setThirdPartId(mContext, openId);
							MarketAPI.getQQLoginUserInfo(mContext, this,
									access_token, GMcenter.getConfigInfo()
											.getQQ_APPID(), openId);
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
		// The Weibo name is saved and thirdAuthLogin is posted with the stored uid and token,
		// which runs requestThirdAuthLogin.
		case MarketAPI.ACTION_SINA_GET_USER_INFO: // 微博用户信息
			if (response != null && response.toString().length() > 0) {
				String respString = response.toString();
				try {
					String screen_name = new JSONObject(respString)
							.getString("name");
					SpModel.setThirdPartName(mContext, screen_name);
					// 登录成功
					showToastTips(thirdAuthLogin,
							SpModel.getThirdPartId(mContext), access_token);
				} catch (JSONException e) {
					e.printStackTrace();
					mHandler.sendEmptyMessage(loginFailed);

				}
			} else {
				mHandler.sendEmptyMessage(loginFailed);
			}
			break;
		// The QQ nickname is saved and qqAuthLogin is posted with the stored openid and token,
		// which runs requestQQAuthLogin.
		case MarketAPI.ACTION_QQ_GET_USER_INFO: // QQ 用户信息
			if (response != null && response.toString().length() > 0) {
				String respString = response.toString();

				String nickname = null;
				try {
					nickname = new JSONObject(respString)
							.getString("nickname");

					SpModel.setThirdPartName(mContext, nickname);
					// 登录成功
					showToastTips(qqAuthLogin,
							SpModel.getThirdPartId(mContext), access_token);
					nickname = "";
				} catch (JSONException e) {
					e.printStackTrace();
					mHandler.sendEmptyMessage(loginFailed);
				}
			} else {
				mHandler.sendEmptyMessage(loginFailed);
			}
			break;
		default:
			break;
		}
	}

	/*
	 * 第三方oauth 验证失败
	 */
	@Override
	public void onError(int method, int error) {
		// Resets the guard flag of the failed request so a later code can try again, then posts
		// loginFailed.
		switch (method) {
		case MarketAPI.ACTION_OAUTH_WEIBO:
			oauthWb = false;
			mHandler.sendEmptyMessage(loginFailed);
			break;
		case MarketAPI.ACTION_OAUTH_QQ:
			oauthQQ = false;
			mHandler.sendEmptyMessage(loginFailed);
			break;
		case MarketAPI.ACTION_ACCESS_TOKEN_QQ:
			accessTokenQQ = false;
			mHandler.sendEmptyMessage(loginFailed);
			break;
		case MarketAPI.ACTION_QQ_GET_USER_INFO:
			mHandler.sendEmptyMessage(loginFailed);

		}
	}

	/**
	 * Tags the fragment with its toString value; commitAllowingStateLoss lets this run even after
	 * the host saved its state, at the risk of losing the transaction on restore.
	 */
	public void showDialog(FragmentManager manager) {
		FragmentTransaction ft = manager.beginTransaction();
		ft.add(this, this.toString());
		ft.commitAllowingStateLoss();
	}

	/**
	 * getDialog is null before creation and after teardown, so the check lets late handler or
	 * download callbacks call this without failing.
	 */
	public void dismissDialog() {
		if (getDialog() != null) {
			getDialog().dismiss();

		}
	}
	
	/**
	 * Hides the window but keeps the fragment and WebView attached, unlike dismissDialog.
	 */
	public void hideDialog(){
		if(getDialog()!=null){
			getDialog().hide();
		}
	}
}
