/*
 * Shows an announcement web page inside a full-screen, cancelable dialog, using the
 * com.tencent.smtt WebView. onCreateView binds the views and configures the WebView settings.
 * onActivityCreated fetches GMcenter, then initData loads the page URL and installs the clients.
 * The WebViewClient intercepts navigation: an "ac=dismiss" URL closes the dialog, a QQ open-API
 * URL is handed to the system as an intent, and a URL containing ".apk" starts a DownloadFile
 * download with toast feedback. Closing the dialog also finishes the host activity when that
 * activity is a LoginActivity.
 */
package com.belnedor.sdk.window;

import android.app.Activity;
import android.app.DialogFragment;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.tencent.smtt.sdk.WebChromeClient;
import com.tencent.smtt.sdk.WebSettings;
import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;
import com.belnedor.sdk.LoginActivity;
import com.belnedor.sdk.center.GMcenter;
import com.belnedor.sdk.center.MResource;
import com.belnedor.sdk.util.DownloadFile;
import com.belnedor.sdk.util.ToastUtil;
import com.belnedor.sdk.util.Utils;

/**
 * 公告页
 */
public class NoticeDialog extends DialogFragment{

	private WebView webView;
	private Context mContext;
	private Activity mActivity;
	private GMcenter mGMCenter;
	private ImageView ivBack, ivDismiss;
	private TextView tvTitle;
	/**
	 * When true, onResume hides the dialog right after it sizes the window.
	 */
	private boolean isHide = false;
	private int designWidth = 350;//原设计稿的宽高
	private int designHeight = 270;

	@Override
	public void onAttach(Context context) {
		super.onAttach(context);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		mActivity = getActivity();
		View view = inflater.inflate(MResource.getIdByLayout(mActivity, "game_sdk_dialog_notice"), null);
		initView(view);
		// Must follow initView, because it reads the webView field that initView assigns.
		initWebView();
		getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
		getDialog().getWindow().getAttributes().windowAnimations = MResource.getIdByStyle(mActivity, "game_sdk_MyAnim");
		return view;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// mContext is assigned only here. The URL handlers that use it run after the page starts
		// loading in initData, which comes after this line.
		mContext = getActivity();
		mGMCenter = GMcenter.getInstance(mActivity);
		initData();
	}

	@Override
	public void onResume() {
		super.onResume();
		// Unlike LoginTipDialog, this dialog closes on the back key or an outside tap.
		getDialog().setCancelable(true);
		// The window fills the screen in both directions.
		getDialog().getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
		getDialog().getWindow().setBackgroundDrawableResource(android.R.color.transparent);
		WindowManager.LayoutParams params = getDialog().getWindow()
				.getAttributes();
		Window win = getDialog().getWindow();
		params.dimAmount = 0.0f;
		params.flags |= WindowManager.LayoutParams.FLAG_DIM_BEHIND;
		win.setAttributes(params);
		if (isHide) {
			hideDialog();
		}

	}

	private void initWebView() {
		WebSettings settings = webView.getSettings();
		settings.setAllowFileAccess(true);
		settings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);
		settings.setSupportZoom(true);
		settings.setBuiltInZoomControls(true);
		settings.setUseWideViewPort(true);
		settings.setSupportMultipleWindows(false);
		settings.setAppCacheEnabled(true);
		settings.setDomStorageEnabled(true);
		// JavaScript and DOM storage are enabled so the announcement page can run scripts and keep
		// local storage.
		settings.setJavaScriptEnabled(true);
		settings.setGeolocationEnabled(true);
		settings.setJavaScriptCanOpenWindowsAutomatically(true);

		// The app cache has no size limit. The cache, database and geolocation stores live in
		// app-private directories, since mode 0 is Context.MODE_PRIVATE.
		settings.setAppCacheMaxSize(Long.MAX_VALUE);
		settings.setAppCachePath(mActivity.getDir("appcache", 0).getPath());
		settings.setDatabasePath(mActivity.getDir("databases", 0).getPath());
		settings.setGeolocationDatabasePath(mActivity.getDir("geolocation", 0).getPath());
		settings.setPluginState(WebSettings.PluginState.ON_DEMAND);

	}

	private void initData() {
		tvTitle.setText(MResource.getStringByString(mActivity, "game_sdk_win_notice"));
		// Loading starts before the clients are attached on the following lines. Those clients are
		// still set within this same call, on the main thread.
		webView.loadUrl(GMcenter.getConfigInfo().getGongGaoUrl());
		webView.setWebChromeClient(new WebChromeClient() {
		});

		webView.setWebViewClient(new WebViewClient() {

			@Override
			public void onPageStarted(WebView view, String url, Bitmap favicon) {
				super.onPageStarted(view, url, favicon);

			}

			@Override
			public boolean shouldOverrideUrlLoading(WebView view,
													String url) {
				Utils.E("FloatView WebView = " + url);
				// Computed once, before the branches, and used only by the .apk branch.
				int apkPosition = url.indexOf(".apk");

				// Checks run in this order, so a URL containing both "ac=dismiss" and ".apk" only
				// closes the dialog.
				if (url.contains("ac=dismiss")) {
					dismissDialog();
					return true;
				} else if (url.indexOf("mqqopensdkapi") != -1) {//处理qq
					// The intent carries only the URL as data. If startActivity throws, for
					// example because no activity handles it, the handler returns false and leaves
					// the URL to the WebView.
					Intent intent = new Intent();
					intent.setData(Uri.parse(url));
					try {
						mContext.startActivity(intent);
						return true;
					} catch (Exception e) {
						return false;
					}
				} else if (apkPosition != -1) {//如果是apk文件，则下载
					// DownloadFile is obtained through getInstance. Each .apk link sets a new
					// listener, whose onComplete closes this dialog.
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
					long result = downloadFile.download(mContext, url);
					// A result of -1 from download signals failure and shows the error toast. Any
					// other value counts as started.
					if (result == -1) {
						ToastUtil.showShortToast(
								mContext,
								MResource
										.getStringByString(
												mContext,
												"game_sdk_win_tool_down_error"));
					} else {
						String downloadName = url.substring(
								url.lastIndexOf("/") + 1, url.indexOf(".apk"))
								+ ".apk";
						ToastUtil.showShortToast(mContext, MResource
								.getStringByString(mContext,
										"game_sdk_win_tool_down_ing")
								+ " " + downloadName);
					}
				}
				// Both the .apk branch and any unmatched URL reach this line and defer to the
				// superclass result.
				return super.shouldOverrideUrlLoading(view, url);
			}

		});
	}

	private void initView(View view) {
		tvTitle = (TextView) view.findViewById(MResource.getIdById(mActivity, "tv_title"));
		ivBack = (ImageView) view.findViewById(MResource.getIdById(mActivity, "iv_back"));
		ivDismiss = (ImageView) view.findViewById(MResource.getIdById(mActivity, "iv_dismiss"));
		webView = (WebView) view.findViewById(MResource.getIdById(mActivity, "web_view"));
		// A color of 0 is fully transparent, so the dialog's transparent window background shows
		// through the web page.
		webView.setBackgroundColor(0);
		ivBack.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
			}
		});
		ivDismiss.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dismissDialog();
			}
		});
	}

	/**
	 * Called by the close icon, by an "ac=dismiss" URL and when a download completes. When hosted
	 * by LoginActivity, closing the notice also ends that activity.
	 */
	public void dismissDialog() {
		dismiss();
		if (getActivity() instanceof LoginActivity) {
			getActivity().finish();
		}
	}

	public void show(Activity activity, boolean isAd) {
		// Uses DialogFragment's own show, tagged with this instance's toString().
		show(activity.getFragmentManager(), toString());
	}

	public void hideDialog() {
		// getDialog() is null when no dialog exists, so the check keeps the call from failing.
		if (getDialog() != null) {
			getDialog().hide();
		}
	}


}
