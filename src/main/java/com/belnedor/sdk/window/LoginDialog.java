/*
 * Shows the SDK login form, sends the typed account and password through MarketAPI.checkLogin, and
 * handles the reply through the ApiRequestListener callbacks and then the mHandle Handler. Saved
 * accounts live in SpModel under indexed keys "username_i" and "password_i", with a count from
 * getUserNums, and the dropdown list is rebuilt from them with one extra clear-all entry at the
 * end. On a code 1 reply, onSuccess calls getSessionId to store session, uid and verification
 * flags, then posts message 1, whose handler case saves the credentials, dismisses the dialog and
 * either shows the notice or finishes the host activity. The other buttons hand off to
 * registration, password recovery, web-view login or an external helper app, and most of them
 * dismiss this dialog first. Build it with a constructor that takes ConfigInfo, because the click
 * handlers read that field, then call showDialog.
 */
package com.belnedor.sdk.window;

import android.app.Activity;
import android.app.DialogFragment;
import android.app.FragmentManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.content.FileProvider;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.belnedor.sdk.center.GMcenter;
import com.belnedor.sdk.center.MResource;
import com.belnedor.sdk.data.ConfigInfo;
import com.belnedor.sdk.data.SpModel;
import com.belnedor.sdk.listener.LoginListener;
import com.belnedor.sdk.ui.TipToast;
import com.belnedor.sdk.util.ApiAsyncTask;
import com.belnedor.sdk.util.DeviceInfo;
import com.belnedor.sdk.util.MD5;
import com.belnedor.sdk.util.MarketAPI;
import com.belnedor.sdk.util.ProgressDialogUtil;
import com.belnedor.sdk.util.TextUtil;
import com.belnedor.sdk.util.ToastUtil;
import com.belnedor.sdk.util.Utils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 登录页
 */
public class LoginDialog extends DialogFragment implements ApiAsyncTask.ApiRequestListener {
	/**
	 * Request code passed to startActivityForResult in thirdPartyLogin, so the helper app's result
	 * reaches the host activity's onActivityResult under this code; onRequestPermissionsResult
	 * checks the literal 1000, which equals this value.
	 */
	public static final int LOGIN_REQUEST = 1000;

	/**
	 * Guards against overlapping login requests: login sets it before the asynchronous OAID and
	 * IMEI lookups, and only onSuccess or onError clears it, so further taps do nothing until one
	 * of those callbacks runs.
	 */
	private boolean isLoginIng;
	/**
	 * Width and height in dp; onResume converts both to pixels with Utils.dip2px before sizing the
	 * window.
	 */
	private int designWidth = 350;
	private int designHeight = 300;
	/**
	 * Message code that mHandle treats as a wrong account or password; onSuccess posts it for any
	 * reply code other than 1 or -10.
	 */
	private final int ERROR_PWD_OR_NAME = -1;
	/**
	 * Taken from GMcenter in the argument constructors; the no-arg constructor leaves it unset,
	 * and the handler and dismiss button call it.
	 */
	private LoginListener mLoginListener;
	/**
	 * onCreateView overwrites it with getActivity(), so the value from the three-argument
	 * constructor only lasts until the view is created.
	 */
	private Activity mActivity;
	/**
	 * When true, onActivityCreated fills the form from SpModel, or clears it for third-party login
	 * types.
	 */
	private boolean mAutoLogin;

	/**
	 * Stored user names in slot order followed by one clear-list label, so the last index is never
	 * a real account and size()-1 equals the number of saved accounts.
	 */
	private ArrayList<String> accounts;
	private ConfigInfo configInfo;

	private EditText etAccount;
	private ImageView ivSinaLogin;
	private EditText etPassword;
	private TextView tvForgetPassword;
	private ImageView ivQQLogin;
	private ImageView ivWechatLogin;
	private ImageView ivOneRegister;
	private Button tvRegisterNow;
	private LinearLayout llAutoLogin;
	private LinearLayout llQQLogin;
	private LinearLayout llSinaLogin;
	private LinearLayout llWechatLogin;
	private LinearLayout llTouristLogin;
	private ListView lvAccountList;
	private ImageView ivAutoLogin;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Must be assigned before initView runs, because every MResource lookup there resolves ids
		// against this activity.
		mActivity = getActivity();
		View view = inflater.inflate(
				MResource.getIdByLayout(mActivity, "game_sdk_dialog_login"),
				null);
		initView(view);
		// Called from onCreateView, which runs before the dialog window is shown, as
		// requestWindowFeature requires.
		getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);// 去掉标题栏
		return view;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		if (mAutoLogin) {
			// Login types "2", "3" and "4" select the third-party request names in login, so they
			// have no typed password to restore; any other stored type refills the saved name and
			// password and puts the cursor at the end of the name.
			if ("4".equals(SpModel.getLoginType(mActivity))||"3".equals(SpModel.getLoginType(mActivity))||"2".equals(SpModel.getLoginType(mActivity))) {

				etAccount.setText("");
				etPassword.setText("");
				etAccount.setSelection(etAccount.getText().length());
			} else {
				etAccount.setText(SpModel.getUserName(mActivity));
				etPassword.setText(SpModel.getPassword(mActivity));
				etAccount.setSelection(etAccount.getText().length());
			}
		}
		// Created here rather than in initView because loadAccountData clears it and attaches an
		// adapter to lvAccountList, which needs the view inflated in onCreateView.
		accounts = new ArrayList<>();
		loadAccountData();
	}

	@Override
	public void onResume() {
		super.onResume();
		// Back press and outside touches do not close the dialog; it closes only through the
		// dismiss icon or one of the flows that call dismissDialog.
		getDialog().setCancelable(false);
		getDialog()
				.getWindow()
				.setLayout(Utils.dip2px(mActivity, designWidth),
						Utils.dip2px(mActivity, designHeight));
		getDialog().getWindow().setBackgroundDrawableResource(
				android.R.color.transparent);
		Window window = getDialog().getWindow();
		WindowManager.LayoutParams wlp = window.getAttributes();
		// A zero dim amount with FLAG_DIM_BEHIND set leaves the content behind the transparent
		// window undarkened.
		wlp.dimAmount = 0.f;
		wlp.flags |= WindowManager.LayoutParams.FLAG_DIM_BEHIND;
		window.setAttributes(wlp);
	}

	/**
	 * The no-arg Handler binds to the Looper of the thread that runs this constructor, so the
	 * dialog has to be built on a thread that has one, usually the main thread. All constructors
	 * chain here, so mHandle always exists; it handles codes 1, -1, -10 and 2018.
	 */
	public LoginDialog() {
		mHandle = new Handler() {
			public void handleMessage(Message msg) {
				switch (msg.what) {
				// Success path, reached from getSessionId after the session data is stored.
				case 1:
					GMcenter.getInstance(mActivity).setUsername(
							etAccount.getText().toString());
					SpModel.setUserName(mActivity, etAccount.getText()
							.toString());
					SpModel.setPassword(mActivity, etPassword.getText()
							.toString());
					// The login type is stored per user under "<name>_logintype"; a missing entry
					// counts as "1", the plain account login.
					String logintype = SpModel.getLoginTypeByUser(mActivity,
							etAccount.getText().toString() + "_logintype");

					if (TextUtils.isEmpty(logintype)) {
						logintype = "1";
					}
					SpModel.setLoginType(mActivity, logintype);

					mLoginListener.loginSuccessed("1");
					// index starts at the number of real accounts, since the last list entry is
					// the clear label, and the loop checks only those slots. Example: accounts [a,
					// b, clear] gives index 2; logging in as b rewrites password_1, while logging
					// in as c writes username_2 and password_2 and sets the count to 3.
					int index = 0;
					boolean isAccountExist = false;
					if (accounts != null) {
						index = accounts.size() - 1;
						for (int i = 0; i < index; i++) {
							if (accounts.get(i).equals(
									etAccount.getText().toString())) {
								isAccountExist = true;
								SpModel.setPasswordByUser(mActivity, "password"
										+ "_" + i, etPassword.getText()
										.toString());
							}
						}
					}
					// Only a name not found among the existing slots is appended, so repeated
					// logins with one account do not add duplicate rows.
					if (isAccountExist != true) {
						SpModel.setUserNameByUser(mActivity, "username"
								+ "_" + index, etAccount.getText()
								.toString());
						SpModel.setPasswordByUser(mActivity, "password"
								+ "_" + index, etPassword.getText()
								.toString());
						SpModel.setUserNums(mActivity, index + 1);
					}
					GMcenter.getInstance(mActivity).setIsLogin(1);
					TipToast.getToast(mActivity).showAtTop(
							MResource.getStringByString(mActivity,
									"game_sdk_win_login_back")
									+ SpModel.getUserName(mActivity));
					// After dismissing, a true result from showNoticeDialog leaves the host
					// activity open for the notice dialog; otherwise the activity is finished when
					// still attached.
					dismissDialog();
					// 显示公告
					GMcenter.getInstance(mActivity).getISNOTIPS();
					if (!showNoticeDialog()) {
						if (getActivity() != null) {
							getActivity().finish();

						}
					}
					break;
				// Clears the stored session and reports "-1" to the listener, while the typed
				// fields and saved accounts stay as they are.
				case ERROR_PWD_OR_NAME:// 账号密码错误的情况
					mLoginListener.loginSuccessed("-1");
					SpModel.removeSessionId(mActivity);
					ToastUtil.showShortToast(
							mActivity,
							MResource.getStringByString(mActivity,
									"game_sdk_win_login_fail"));
					break;
				// Server code -10: the session is cleared and "-10" is reported to the listener.
				case -10:// 登录不可用

					SpModel.removeSessionId(mActivity);
					mLoginListener.loginSuccessed("-10");
					ToastUtil
							.showShortToast(
									mActivity,
									MResource
											.getStringByString(
													mActivity,
													"game_sdk_win_login_unavailable"));
					break;
				// Posted by the dropdown item click with the chosen user name in obj.
				case 2018:
					dropdownUsernameSelected(msg.obj.toString());
					break;
				}
			}

		};
	}

	/**
	 * GMcenter.getCenter is called with null here, and mActivity stays unset until onCreateView
	 * assigns it.
	 */
	public LoginDialog(Boolean autoLogin, ConfigInfo configInfo) {
		this();
		mAutoLogin = autoLogin;
		mLoginListener = GMcenter.getCenter(null).getLoginListener();
		this.configInfo = configInfo;
	}

	public LoginDialog(Activity mActivity, Boolean autoLogin, ConfigInfo configInfo) {
		this();
		mAutoLogin = autoLogin;
		mLoginListener = GMcenter.getCenter(mActivity).getLoginListener();
		this.configInfo = configInfo;
		this.mActivity = mActivity;
	}

	/**
	 * Finds every view by resource name through MResource and wires the click handlers. The
	 * tourist, QQ, Sina and WeChat row visibility comes from the global GMcenter.getConfigInfo(),
	 * while the click handlers read the configInfo field given to the constructor.
	 */
	private void initView(View view) {
		ImageView ivBack = (ImageView) view.findViewById(MResource.getIdById(
				mActivity, "iv_back"));
		ImageView ivDismiss = (ImageView) view.findViewById(MResource
				.getIdById(mActivity, "iv_dismiss"));
		TextView tvTitle = (TextView) view.findViewById(MResource.getIdById(
				mActivity, "tv_title"));
		etAccount = (EditText) view.findViewById(MResource.getIdById(mActivity,
				"et_account"));
		ImageView ivAccountList = (ImageView) view.findViewById(MResource
				.getIdById(mActivity, "iv_account_list"));
		etPassword = (EditText) view.findViewById(MResource.getIdById(mActivity,
				"et_password"));
		ImageView ivShowPassword = (ImageView) view.findViewById(MResource
				.getIdById(mActivity, "iv_show_password"));
		Button btnLogin = (Button) view.findViewById(MResource.getIdById(
				mActivity, "btn_login"));
		tvForgetPassword = (TextView) view.findViewById(MResource.getIdById(
				mActivity, "tv_forget_password"));
		ivQQLogin = (ImageView) view.findViewById(MResource.getIdById(
				mActivity, "iv_qq_login"));
		ivSinaLogin = (ImageView) view.findViewById(MResource.getIdById(mActivity, "iv_sina_login"));
		ivWechatLogin = (ImageView) view.findViewById(MResource.getIdById(mActivity, "iv_wechat_login"));
		ivOneRegister = (ImageView) view.findViewById(MResource.getIdById(mActivity, "iv_tourist_login"));
		tvRegisterNow = (Button) view.findViewById(MResource.getIdById(
				mActivity, "tv_register_now"));
		lvAccountList = (ListView) view.findViewById(MResource.getIdById(
				mActivity, "lv_account_list"));
		ivAutoLogin = (ImageView) view.findViewById(MResource.getIdById(mActivity, "iv_auto_login"));
		llAutoLogin = (LinearLayout) view.findViewById(MResource.getIdById(mActivity, "ll_auto_login"));
		llWechatLogin = (LinearLayout) view.findViewById(MResource.getIdById(mActivity, "ll_wechat_login"));
		llSinaLogin = (LinearLayout) view.findViewById(MResource.getIdById(mActivity, "ll_sina_login"));
		llTouristLogin = (LinearLayout) view.findViewById(MResource.getIdById(mActivity, "ll_tourist_login"));
		llQQLogin = (LinearLayout) view.findViewById(MResource.getIdById(mActivity, "ll_qq_login"));

		if(GMcenter.getConfigInfo().getISUSEONEREGISTER()==1){
			llTouristLogin.setVisibility(View.VISIBLE);
		}else{
			llTouristLogin.setVisibility(View.GONE);
		}
		if(GMcenter.getConfigInfo().getQQ_LOGIN_STATUS()==1){
			llQQLogin.setVisibility(View.VISIBLE);
		}else{
			llQQLogin.setVisibility(View.GONE);
		}
		if(GMcenter.getConfigInfo().getWEIBO_LOGIN_STATUS()==1){
			llSinaLogin.setVisibility(View.VISIBLE);
		}else{
			llSinaLogin.setVisibility(View.GONE);
		}
		if(GMcenter.getConfigInfo().getWEIXIN_LOGIN_STATUS()==1){
			llWechatLogin.setVisibility(View.VISIBLE);
		}else{
			llWechatLogin.setVisibility(View.GONE);
		}
		// The check icon mirrors the stored auto-login flag, which the llAutoLogin handler flips.
		if (SpModel.isAutoLogin(mActivity)) {
			ivAutoLogin.setImageResource(MResource.getIdByDrawable(mActivity,
					"game_sdk_check"));
		} else {
			ivAutoLogin.setImageResource(MResource.getIdByDrawable(mActivity,
					"game_sdk_uncheck"));
		}
		ivDismiss.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// The dismiss icon reports a cancel to the listener, then closes the dialog and
				// finishes the host activity.
				mLoginListener.logcancelSuccessed("1");
				dismissDialog();
				getActivity().finish();
			}
		});

		ivAccountList.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				if (lvAccountList.getVisibility() == View.VISIBLE) {
					hideAccountList();
				} else {
					showAccountList();
				}
			}
		});
		ivShowPassword.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// Switches between two input-type values and swaps the eye icon so it matches the
				// current mode.
				if (etPassword.getInputType() == 129) {
					etPassword.setInputType(144);
					ivShowPassword.setImageResource(MResource.getIdByDrawable(
							mActivity, "game_sdk_show_password"));
				} else {
					etPassword.setInputType(129);
					ivShowPassword.setImageResource(MResource.getIdByDrawable(
							mActivity, "game_sdk_hide_password"));
				}
			}
		});
		tvForgetPassword.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				dismissDialog();
				new FindPasswordDialog().showDialog(mActivity.getFragmentManager());
			}
		});

		llTouristLogin.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// CLOSEREG equal to 1 blocks tourist registration with a toast; otherwise this
				// dialog closes and the one-step register dialog opens with the same listener and
				// config.
				if(configInfo.getCLOSEREG() ==1){
					ToastUtil.showShortToast(mActivity, MResource.getStringByString(mActivity,
							"game_sdk_win_account_closereg"));
				}else{
					dismissDialog();
					new OneRegisterDialog(mLoginListener, configInfo).showDialog(mActivity.getFragmentManager());
				}
			}
		});
		
		tvRegisterNow.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				if(configInfo.getCLOSEREG() ==1){
					ToastUtil.showShortToast(mActivity, MResource.getStringByString(mActivity,
							"game_sdk_win_account_closereg"));
				}else{
					dismissDialog();
					// ISUSEPHONEREGISTER equal to 1 picks the phone registration dialog; any other
					// value opens the common one.
					if (configInfo.getISUSEPHONEREGISTER() == 1) {
						new TelRegisterDialog(mActivity, mLoginListener, configInfo)
						.showDialog(mActivity.getFragmentManager());
					} else {
						new CommonRegisterDialog().show(mActivity);
					}
				}

			}
		});
		llQQLogin.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				qqLogin();
			}
		});
		llSinaLogin.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				sinaLogin();
			}
		});
		llWechatLogin.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// A loader is started only when the named package is installed, and
				// thirdPartyLogin stops it at once before starting its own.
				if(Utils.isInstallApp(mActivity, "com.tencent.mm")) {
					ProgressDialogUtil.startLoad(mActivity, "");
					thirdPartyLogin("weixin");
				}else{
					ToastUtil.showShortToast(mActivity, MResource.getStringByString(mActivity,
							"game_sdk_win_uninstalled_weixin"));
				}
		}
	});
		btnLogin.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				login();
			}

		});

		llAutoLogin.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				boolean autologin = SpModel.isAutoLogin(mActivity);
				if (autologin) {
					ivAutoLogin.setImageResource(MResource.getIdByDrawable(
							mActivity, "game_sdk_uncheck"));
				} else {
					ivAutoLogin.setImageResource(MResource.getIdByDrawable(
							mActivity, "game_sdk_check"));
				}
				// The new flag is saved after the icon changes, and initView reads it the next
				// time the dialog is built.
				SpModel.setAutoLogin(mActivity, !autologin);
			}
		});

	}

	/**
	 * Rebuilds accounts from the stored count and slots, adds the clear label last, and attaches a
	 * fresh adapter whose listeners read the current list. showAccountList calls it each time, so
	 * the dropdown reflects deletions and new logins.
	 */
	private void loadAccountData() {
		accounts.clear();
		int numOfUser = SpModel.getUserNums(mActivity);
		for (int i = 0; i < numOfUser; i++) {
			String username = SpModel.getUserNameByUser(mActivity, "username"
					+ "_" + i);
			accounts.add(username);
		}
		accounts.add(MResource.getStringByString(mActivity,
				"game_sdk_win_dialog_clear_account_list"));
		LoginSpinnerAdapter adapter = new LoginSpinnerAdapter(mActivity,
				accounts);
		lvAccountList.setAdapter(adapter);
		adapter.setItemClickListener(new LoginSpinnerAdapter.MyItemClickListener() {
			@Override
			public void onClick(View v, int position) {
				// The last row is the clear label: it removes the stored count and the current
				// user name and password, empties both fields, then reloads and hides the list.
				if (position == (accounts.size() - 1)) {
					SpModel.removeUserNums(mActivity);
					SpModel.removeUserName(mActivity);
					SpModel.removePassword(mActivity);
					etAccount.setText("");
					etPassword.setText("");
					loadAccountData();
					hideAccountList();
				} else {
					// A real account is handed to mHandle as message 2018, whose case calls
					// dropdownUsernameSelected.
					String obj = accounts.get(position);
					Message msg = new Message();
					msg.what = 2018;
					msg.obj = obj.toString();
					mHandle.sendMessage(msg);
				}
			}
		});
		adapter.setDeleteListener(new LoginSpinnerAdapter.MyItemClickListener() {
			@Override
			public void onClick(View v, int position) {
				// Removes the slot and shifts every later slot down by one, then deletes the last
				// slot. Example: [a, b, c, clear] with b deleted (position 1): the loop runs for i
				// = 1 only, copying c and password_2 into slot 1; slot 2 is removed, the list
				// becomes [a, c, clear] and the count becomes 2.
				SpModel.removeUserByUserName(mActivity, "username" + "_"
						+ position);
				for (int i = position; i < accounts.size() - 2; i++) {
					SpModel.setUserNameByUser(mActivity, "username_" + i, accounts.get(i + 1));
					SpModel.setPasswordByUser(mActivity, "password_" + i, SpModel.getPasswordByUser(mActivity, "password_" + (i + 1)));
				}
				SpModel.removeUserByUserName(mActivity, "username_" + (accounts.size() - 2));
				SpModel.removeUserByUserName(mActivity, "password_" + (accounts.size() - 2));
				// If the deleted account is the one typed in the form, the fields, the saved
				// current credentials and the session are cleared as well.
				if (accounts.get(position).equals(etAccount.getText().toString())) {
					etAccount.setText("");
					etPassword.setText("");
					SpModel.removeUserName(mActivity);
					SpModel.removePassword(mActivity);
					SpModel.removeSessionId(mActivity);
				}
				accounts.remove(position);
				SpModel.setUserNums(mActivity, accounts.size() - 1);
				hideAccountList();
			}
		});
	}

	/**
	 * QQ and Sina login both close this dialog and open FloatViewWebViewDialog, differing only in
	 * the mode string passed to setParam.
	 */
	private void qqLogin() {
		dismissDialog();
		FloatViewWebViewDialog floatViewWebViewDialog =new FloatViewWebViewDialog();
		floatViewWebViewDialog.setParam("qqlogin",null);
		floatViewWebViewDialog.showDialog(mActivity.getFragmentManager());
	}


	private void sinaLogin() {
		dismissDialog();
		FloatViewWebViewDialog floatViewWebViewDialog =new FloatViewWebViewDialog();
		floatViewWebViewDialog.setParam("sinalogin",null);
		floatViewWebViewDialog.showDialog(mActivity.getFragmentManager());
	}

	/**
	 * CLOSELOGIN equal to 1 blocks login; empty fields give an error toast. Otherwise the OAID is
	 * fetched, then the IMEI, and only then is the request built and sent, with this dialog as
	 * listener so the reply reaches onSuccess or onError.
	 */
	public void login() {
		if (configInfo.getCLOSELOGIN() == 1) {
			ToastUtil.showShortToast(mActivity, MResource.getStringByString(mActivity,
					"game_sdk_win_account_closelogin"));

		} else {
		final String account = etAccount.getText().toString();
		final String pwd = etPassword.getText().toString();
		if (account == null || account.equals("") || pwd == null
				|| pwd.equals("")) {
			ToastUtil
					.showShortToast(
							mActivity,
							MResource
									.getStringByString(mActivity,
											"game_sdk_win_account_loginerrorinfo"));
		} else {
			if (!isLoginIng) {
				isLoginIng = true;
				DeviceInfo.getOAID(getActivity(), new DeviceInfo.OAIDListener() {
					@Override
					public void onResult(final String oaid) {
						DeviceInfo.getIMEI(getActivity(), new DeviceInfo.IMEIListener() {
							@Override
							public void onResult(String imei) {
								Log.e("05you","imei："+imei+";oaid:"+oaid);

								// The fields are read again inside the callback rather than taken
								// from the account and pwd locals, so the text present when the
								// identifiers arrive is what gets sent.
								String logintype = SpModel.getLoginTypeByUser(mActivity,
										etAccount.getText().toString() + "_logintype");
								if (TextUtil.isEmpty(logintype)) {
									logintype = "1";
								}
								String data;

								// The user's stored login type picks the request name: "2" gives
								// "sinalogin", "3" "qqlogin", "4" "wxlogin", and anything else
								// "login".
								if (logintype.equals("2")) {
									data = URLEncoder.encode(Utils.toEncode(Utils.getJsonInfo("sinalogin", mActivity,
											etAccount.getText().toString(), etPassword.getText().toString(), oaid, imei, configInfo)));

								}else if (logintype.equals("3")) {
									data = URLEncoder.encode(Utils.toEncode(Utils.getJsonInfo("qqlogin", mActivity,
											etAccount.getText().toString(), etPassword.getText().toString(), oaid, imei, configInfo)));

								}else if (logintype.equals("4")) {
									data = URLEncoder.encode(Utils.toEncode(Utils.getJsonInfo("wxlogin", mActivity,
											etAccount.getText().toString(), etPassword.getText().toString(), oaid, imei, configInfo)));

								} else {
									// Utils.getJsonInfo builds the payload, Utils.toEncode
									// transforms it, and URLEncoder makes it safe to send as a
									// request value.
									data = URLEncoder.encode(Utils.toEncode(Utils.getJsonInfo("login", mActivity,
											etAccount.getText().toString(), etPassword.getText().toString(), oaid, imei, configInfo)));

								}
								ProgressDialogUtil.startLoad(mActivity, "");
								MarketAPI.checkLogin(mActivity,
										LoginDialog.this, data);
							}
						});
					}
				});
			}
		}
		}
	}

	/**
	 * Fills the name, moves the cursor to its end and loads the password from the slot holding
	 * that name; if several slots match, the last one wins, and if none match the index stays 0,
	 * so password_0 is used.
	 */
	private void dropdownUsernameSelected(String username) {
		etAccount.setText(username);
		etAccount.setSelection(username.length());
		int index = 0;
		if (username != "") {
			for (int i = 0; i < accounts.size(); i++) {
				if (accounts.get(i).equals(username)) {
					index = i;
				}
			}
		}
		etPassword.setText(SpModel.getPasswordByUser(mActivity, "password"
				+ "_" + index));
		hideAccountList();
	}

	/**
	 * The fields are read in order: code, sessionid, ischeck, isshiming, birthday, uid. A missing
	 * field throws and stops the reading there, leaving later ones at their defaults. Example: a
	 * reply without "birthday" still has code 1, but uid stays 0 and birthday stays "".
	 */
	private void getSessionId(String data) {
		JSONObject value = null;

		int code = 0;
		int ischeck = 0;
		int isshiming = 0;
		String birthday = "";
		int uid = 0;
		String sessionId = null;
		try {
			value = new JSONObject(data);
			code = value.getInt("code");
			sessionId = value.getString("sessionid");
			ischeck = value.getInt("ischeck");
			isshiming = value.getInt("isshiming");
			birthday = value.getString("birthday");
			uid = value.getInt("uid");
		} catch (JSONException e) {
			e.printStackTrace();
		}
		if (code == 1) {
			if (isshiming == 1) {
				GMcenter.getInstance(mActivity).setAuthentication(true);

			} else {
				GMcenter.getInstance(mActivity).setAuthentication(false);
			}
			SpModel.setSessionId(mActivity, sessionId);
			GMcenter.getInstance(mActivity).setUid(uid);
			GMcenter.getConfigInfo().setISCHECK(ischeck);
			GMcenter.getConfigInfo().setISSHIMING(isshiming);
			GMcenter.getInstance(mActivity).setBirthday(birthday);
			// what is the code, which is 1 on this path, so the handler runs its success case;
			// that case reads the fields itself and ignores obj.
			Message msg = new Message();
			msg.what = code;
			msg.obj = SpModel.getUserName(mActivity);
			mHandle.sendMessage(msg);
		} else {
			Utils.E("first Login Error");
		}
	}

	private void hideAccountList() {
		if (lvAccountList.getVisibility() == View.VISIBLE) {
			lvAccountList.setVisibility(View.GONE);
		}
	}

	/**
	 * Reloads from SpModel before showing, so the list is current each time it opens.
	 */
	private void showAccountList() {
		loadAccountData();
		lvAccountList.setVisibility(View.VISIBLE);
	}

	/**
	 * Both handled actions clear isLoginIng and stop the loader before parsing, so a reply that
	 * fails to parse still allows a new attempt.
	 */
	@Override
	public void onSuccess(int method, Object info) {
		switch (method) {
		case MarketAPI.ACTION_CHECK_LOGIN:// 登录
			isLoginIng = false;
			ProgressDialogUtil.stopLoad();
			if (info != null) {
				if (info.toString().length() > 0) {
					try {
						// A reply equal to the localized network-error text is shown as a toast
						// rather than parsed as JSON.
						if (info.toString().equals(
								MResource.getStringByString(mActivity,
										"game_sdk_win_net_error"))) {
							ToastUtil
									.showShortToast(
											mActivity,
											MResource.getStringByString(
													mActivity,
													"game_sdk_win_net_error"));
						} else {
							// The reply is decoded with Utils.jsonDecoder before parsing; code 1
							// stores the session, and the floating view is initialised when it is
							// not yet added.
							String decoded = Utils.jsonDecoder(info.toString());
							JSONObject jsonObj = new JSONObject(decoded);
							int code = jsonObj.getInt("code");

							if (code == 1) {
								getSessionId(decoded);
								if (FloatView.getInstance(mActivity)
										.isAddFloatView() == false) {
									FloatView.getInstance(mActivity)
											.initParams();
								}
							} else if (code == -10) {// 登录不可用
								Message msg = new Message();
								msg.what = -10;
								mHandle.sendMessage(msg);
							} else {
								Message msg = new Message();
								msg.what = ERROR_PWD_OR_NAME;
								mHandle.sendMessage(msg);
							}
						}
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			}

			break;
			case MarketAPI.ACTION_CHECK_EMULATOR:
				isLoginIng = false;
				ProgressDialogUtil.stopLoad();
				if (info != null) {
					if (info.toString().length() > 0) {
						try {
							JSONObject jsonObj = new JSONObject(info.toString());
							// A code of "ok" calls login again, which passes the isLoginIng check
							// because it was cleared above; any other code shows the reply's msg
							// text.
							if ("ok".equals(jsonObj.optString("code"))) {
								login();

							}else{
								String msg = jsonObj.optString("msg");
								ToastUtil.showShortToast(mActivity, msg);
							}
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
				}

				break;

		}
	}

	/**
	 * Only the check-login action is handled: it clears the guard and stops the loader, with no
	 * toast shown.
	 */
	@Override
	public void onError(int method, int errorCode) {
		switch (method) {
		case MarketAPI.ACTION_CHECK_LOGIN:
			isLoginIng = false;
			ProgressDialogUtil.stopLoad();
			break;
		}
	}
	/**
	 * Returns true only when the notice status is 1 and the notice URL is non-empty; the success
	 * handler finishes the host activity only when this returns false.
	 */
	private boolean showNoticeDialog() {
		if (configInfo.getGongGaoStatus() == 1&&!TextUtil.isEmpty(configInfo.getGongGaoUrl())) {
			NoticeDialog noticeDialog =new NoticeDialog();
			noticeDialog.show(mActivity,false);
			return true;
		} else {
			return false;
		}
	}

	/**
	 * The identity prompt takes precedence: the phone-verification prompt appears only when the
	 * first condition fails, so at most one dialog is shown.
	 */
	private void showLoginNotice() {
		// 如果没有进行过实名制认证且没有关闭实名制提示
		if (GMcenter.getConfigInfo().getISSHIMING() == 0
				&& GMcenter.getConfigInfo().getISOPENSHIMING() > 1
				&& !SpModel.isCloseIdentityAuthNotice(mActivity)) {
			new IdentityAuthDialog()
					.show(GMcenter.getInstance(mActivity).getActivity());
		} else if (GMcenter.getConfigInfo().getISCHECK() == 0
				&& GMcenter.getConfigInfo().getISBANDINGPHONE() > 1
				&& !SpModel.isCloseSafeNotice(mActivity)) {
			// 验证手机弹窗
			new LoginTipDialog()
					.show(GMcenter.getInstance(mActivity).getActivity());
		}
	}

	/**
	 * When the helper package is installed, it is started with an explicit component plus "sign"
	 * and "way" extras, and its result comes back under LOGIN_REQUEST. Otherwise the APK bundled
	 * in assets is copied into private storage and handed to the installer.
	 */
	private void thirdPartyLogin(String way){
		ProgressDialogUtil.stopLoad();
		if(Utils.isInstallApp(mActivity,"com.cy.sdk.youxi05")){
			ComponentName componentName = new ComponentName(
					"com.cy.sdk.youxi05",
					"com.cy.sdk.youxi05.MainActivity");

			Intent intent = new Intent();
			intent.setComponent(componentName);
			intent.putExtra("sign", MD5.toMd5("yyjiasdk".getBytes()));
			intent.putExtra("way", way);
			ProgressDialogUtil.startLoad(mActivity, "");
			mActivity.startActivityForResult(intent,LOGIN_REQUEST);
			dismissDialog();
		}else{
			try {
				InputStream inputStream = mActivity.getClass().getResourceAsStream(
						"/assets/MediatorSDK.apk");
				FileOutputStream fileOutputStream = mActivity.openFileOutput(
						"MediatorSDK.apk",
						Context.MODE_PRIVATE);
				// Copies in 1 KB chunks until read returns -1, writing only the bytes actually
				// read each time.
				byte[] buffer = new byte[1024];

				int count = 0;
				while ((count = inputStream.read(buffer)) != -1) {
					fileOutputStream.write(buffer, 0, count);
				}

				fileOutputStream.flush();
				inputStream.close();
				fileOutputStream.close();
			} catch (Exception e) {
				e.printStackTrace();
			}

			// This is the same path openFileOutput writes to under getFilesDir; installApk is
			// called even if the copy above threw.
			File file = new File(mActivity.getFilesDir().getPath()+"/MediatorSDK.apk");
			installApk(file,mActivity.getPackageName());
		}
	}
	/**
	 * From API 24 on, the file is exposed through a FileProvider with authority
	 * "<packageName>.fileprovider", which must be declared in the manifest; older versions use a
	 * plain file URI. Any failure is only printed.
	 */
	private void installApk(File file, String packageName) {
		try {
			Intent intent = new Intent(Intent.ACTION_VIEW);
			Uri uriForFile;
			if (Build.VERSION.SDK_INT >= 24) {
				uriForFile = FileProvider.getUriForFile(mActivity, packageName + ".fileprovider", file);
				intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
				intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
			} else {
				// the installer reads the file from this app's private folder
				file.setReadable(true, false);
				uriForFile = Uri.fromFile(file);
			}
			// NEW_TASK lets the installer start as its own task from this activity context.
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			intent.setDataAndType(uriForFile, "application/vnd.android.package-archive");
			// 给所有能处理安装的应用授予读写权限
			List<ResolveInfo> resInfoList = mActivity.getPackageManager()
					.queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY);
			// Grants URI access to every activity that can resolve the install intent, so
			// whichever installer opens can read the file.
			for (ResolveInfo resolveInfo : resInfoList) {
				String targetPackage = resolveInfo.activityInfo.packageName;
				mActivity.grantUriPermission(targetPackage, uriForFile,
						Intent.FLAG_GRANT_WRITE_URI_PERMISSION | Intent.FLAG_GRANT_READ_URI_PERMISSION);
			}
			mActivity.startActivity(intent);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Assigned in the no-arg constructor, which every constructor calls before any field is used.
	 */
	private Handler mHandle;

	public void dismissDialog() {
		dismiss();
	}

	/**
	 * commitAllowingStateLoss lets the dialog be added even after the activity has saved its
	 * state; toString serves as the fragment tag.
	 */
	public void showDialog(FragmentManager fm) {
		fm.beginTransaction().add(this, this.toString())
				.commitAllowingStateLoss();
	}


	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
		super.onRequestPermissionsResult(requestCode, permissions, grantResults);
		// Checks the same value as LOGIN_REQUEST; on a grant the IMEI is read into the static
		// DeviceInfo.IMEI, where later lookups can find it.
		if (requestCode == 1000) {
			if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED){
				TelephonyManager phoneService = (TelephonyManager) getActivity().getSystemService(Context.TELEPHONY_SERVICE);
				DeviceInfo.IMEI = phoneService.getImei();
			}
		}
	}
}
