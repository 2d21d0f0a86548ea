/*
 * Lets a user who forgot a password request a verification code for a bound phone number or email.
 * The Next button calls getVerifyCode, which validates the address and allows one send per 60
 * seconds, and then requestGetVerifyCode, which sends unless a request is pending. Replies arrive
 * in onSuccess or onError, which clear the flags, stop the loader and pass results to mHandler as
 * numbered messages. A successful send closes this dialog and opens ResetPasswordDialog with the
 * address. Reset and account-lookup replies close the dialog on success and call
 * GMcenter.checkLogin.
 */
package com.belnedor.sdk.window;

import android.app.Activity;
import android.app.DialogFragment;
import android.app.FragmentManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.belnedor.sdk.center.GMcenter;
import com.belnedor.sdk.center.MResource;
import com.belnedor.sdk.util.ApiAsyncTask;
import com.belnedor.sdk.util.MarketAPI;
import com.belnedor.sdk.util.ProgressDialogUtil;
import com.belnedor.sdk.util.TextUtil;
import com.belnedor.sdk.util.ToastUtil;
import com.belnedor.sdk.util.ToolsUtil;
import com.belnedor.sdk.util.Utils;
import com.belnedor.sdk.widget.ClearEditText;

import java.net.URLEncoder;

import org.json.JSONObject;

/**
 * @ClassName: FindPasswordDialog
 * @Description: 找回密码窗口
 */
@SuppressWarnings("deprecation")
public class FindPasswordDialog extends DialogFragment implements ApiAsyncTask.ApiRequestListener {
	private Activity mActivity;
	private GMcenter gMcenter;
	/**
	 * In-flight flags. getCode is set by requestGetVerifyCode and cleared in both callbacks;
	 * accountFind and pwdReset are cleared in the callbacks.
	 */
	private boolean accountFind, pwdReset, getCode;
	/**
	 * Epoch seconds of the last code request, -1 meaning none. Failed sends set it back to -1 so
	 * the user can retry at once.
	 */
	private long oldTime = -1;
	/**
	 * Ensures a repeated 2001 message opens ResetPasswordDialog only once.
	 */
	private boolean isReGetcode = false;

	private int designWidth = 350;
	private int designHeight = 270;

	private TextView tvAccount;
	private ClearEditText etBindAddress;
	private Button btnRegainCode;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		mActivity = getActivity();
		View findPasswordView = inflater.inflate(MResource.getIdByLayout(mActivity, "game_sdk_dialog_forget_password"), null);
		initView(findPasswordView);

		getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
		getDialog().getWindow().getAttributes().windowAnimations = MResource.getIdByStyle(mActivity, "game_sdk_MyAnim");
		return findPasswordView;
	}

	@Override
	public void onResume() {
		super.onResume();
		getDialog().setCancelable(false);
		getDialog().getWindow().setLayout(Utils.dip2px(mActivity,designWidth), Utils.dip2px(mActivity,designHeight));
		getDialog().getWindow().setBackgroundDrawableResource(android.R.color.transparent);
		Window window = getDialog().getWindow();
		WindowManager.LayoutParams windowParams = window.getAttributes();
		windowParams.dimAmount = 0.0f;
		windowParams.flags |= WindowManager.LayoutParams.FLAG_DIM_BEHIND;
		window.setAttributes(windowParams);
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// gMcenter is assigned here and is used by the 3001 and 4001 handler cases.
		gMcenter = GMcenter.getInstance(mActivity);
	}

	/**
	 * @Title: initView
	 * @Param @param dialogView
	 * @Return void
	 * @Description: 初始化布局，设置监听
	 */
	private void initView(View dialogView) {
		ImageView ivBack = (ImageView) dialogView.findViewById(MResource.getIdById(mActivity, "iv_back"));
		ImageView ivDismiss = (ImageView) dialogView.findViewById(MResource.getIdById(mActivity, "iv_dismiss"));
		TextView tvTitle = (TextView) dialogView.findViewById(MResource.getIdById(mActivity, "tv_title"));
		etBindAddress = (ClearEditText) dialogView.findViewById(MResource.getIdById(mActivity, "et_bind_address"));
		Button btnNext = (Button) dialogView.findViewById(MResource.getIdById(mActivity, "btn_next"));
		TextView tvCustomerService = (TextView) dialogView.findViewById(MResource.getIdById(mActivity, "tv_customer_service"));

		// The support line is replaced only when a KEFU value is configured; otherwise the
		// layout's own text stays.
		if (!TextUtil.isEmpty(GMcenter.getConfigInfo().getKEFU())) {
			tvCustomerService.setText(MResource.getStringByString(mActivity, "game_sdk_win_account_kefutext") + " "
					+ GMcenter.getConfigInfo().getKEFU());
		}

		ivBack.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				dismissDialog();
				new LoginDialog(getActivity(), true, GMcenter.getConfigInfo()).showDialog(mActivity.getFragmentManager());
			}
		});

		ivDismiss.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dismissDialog();
				// Closes the dialog and also finishes the host activity, whereas the back icon
				// returns to LoginDialog.
				FindPasswordDialog.this.mActivity.finish();
			}
		});

		btnNext.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				getVerifyCode();
			}
		});
	}

	/**
	 * @Title: getVerifyCode
	 * @Param
	 * @Return void
	 * @Description: 发送验证码
	 */
	private void getVerifyCode() {
		if (!ToolsUtil.checkPhoneAndEmail(etBindAddress.getText().toString().trim())) {
			ToastUtil.showShortToast(mActivity, MResource.getStringByString(mActivity, "game_sdk_win_account_mailerr"));
		} else {
			// Example: with oldTime 100, a click at 130 gives 30 seconds, under 60, so only the
			// wait toast shows. A click at 170 gives 70, so oldTime becomes 170 and a request is
			// sent. With oldTime -1 the request always goes out.
			long currentTime = System.currentTimeMillis() / 1000;
			if (oldTime == -1) {
				oldTime = currentTime;
				requestGetVerifyCode();
			} else {
				if (System.currentTimeMillis() / 1000 - oldTime < 60) {
					ToastUtil.showShortToast(mActivity,
							MResource.getStringByString(mActivity, "game_sdk_win_account_waitsend"));
				} else {
					oldTime = currentTime;
					requestGetVerifyCode();

				}
			}
		}
	}

	/**
	 * @Title: requestGetVerifyCode
	 * @Param
	 * @Return void
	 * @Description: 网络请求发送验证码（判断成功失败）
	 */
	private void requestGetVerifyCode() {
		// getCode blocks a second request while one is pending; it is set after the call is issued
		// and cleared in onSuccess or onError.
		if (!getCode) {
			ProgressDialogUtil.startLoad(mActivity, MResource.getStringByString(mActivity, "game_sdk_data_loading"));
			// The "checkcode" payload carries the bind address with the other three fields empty,
			// encoded by Utils.toEncode and then URL-encoded.
			MarketAPI.verifyCodeGet2(mActivity, this, URLEncoder.encode(Utils.toEncode(Utils.getCheckCodeJsonInfo(
					"checkcode", mActivity, etBindAddress.getText().toString(), "", "", ""))));
			getCode = true;
		}
	}

 

	/**
	 * @Title: showToastTips
	 * @Param @param what
	 * @Param @param tips
	 * @Return void
	 * @Description: 处理消息队列
	 */
	protected void showToastTips(int what, String tips) {
		// obtainMessage takes a pooled Message already targeted at mHandler; the tip text travels
		// in obj for handleMessage to show.
		Message message = mHandler.obtainMessage();
		message.what = what;
		message.obj = tips;
		mHandler.sendMessage(message);
	}

	protected Handler mHandler = new Handler() {
		public void handleMessage(Message msg) {
			// Every case casts obj to String, which holds because showToastTips always stores the
			// tip there.
			String str = (String) msg.obj;
			switch (msg.what) {
			// 获取验证码验证成功
			case 2001:
				ToastUtil.showShortToast(mActivity, str);

				// 跳到重置密码页面
				if (!isReGetcode) {
					isReGetcode = true;
					dismissDialog();
					new ResetPasswordDialog(etBindAddress.getText().toString().trim()).showDialog(mActivity
							.getFragmentManager());
				}
				break;
			// 获取验证码验证失败
			case 2002:
				ToastUtil.showShortToast(mActivity, str);
				break;
			// 重置密码验证成功
			case 3001:
				ToastUtil.showShortToast(mActivity, str);
				dismissDialog();
				// Both 3001 and 4001 close the dialog and hand control back to
				// GMcenter.checkLogin.
				gMcenter.checkLogin();
				break;
			// 重置密码验证失败
			case 3002:
				ToastUtil.showShortToast(mActivity, str);
				break;
			// 找回账号验证成功
			case 4001:
				ToastUtil.showShortToast(mActivity, str);
				dismissDialog();
				gMcenter.checkLogin();
				break;
			// 找回账号验证失败
			case 4002:
				ToastUtil.showShortToast(mActivity, str);
				break;
			default:
				break;
			}
		};
	};

	/**
	 * @Title: showDialog
	 * @Param @param manager
	 * @Return void
	 * @Description: 显示窗口
	 */
	public void showDialog(FragmentManager manager) {
		// commitAllowingStateLoss lets the dialog be added even after the activity has saved its
		// state; the added fragment is then not kept if that state is restored.
		manager.beginTransaction().add(this, this.toString()).commitAllowingStateLoss();
	}

	/**
	 * @Title: dismissDialog
	 * @Param
	 * @Return void
	 * @Description: 销毁窗口
	 */
	public void dismissDialog() {
		dismiss();
	}

	/**
	 * @Description: 接口请求回调成功与失败
	 */

	@Override
	public void onSuccess(int requestCode, Object resultObj) {
		String string = null;
		switch (requestCode) {
		// 回调给服务器发送验证码
		case MarketAPI.ACTION_VERIFY_CODE:
			// The flag is cleared and the loader stopped before parsing, so both reset even for an
			// empty body or a parse failure.
			getCode = false;
			ProgressDialogUtil.stopLoad();
			if (resultObj != null && resultObj.toString().length() > 0) {
				try {
					// 解析Json
					String jsString = Utils.jsonDecoder(resultObj.toString());

					if (jsString != null) {
						JSONObject response = new JSONObject(jsString);
						int code = response.getInt("code");

						if (code == 1) {
							// 已发送验证码至手机&1&$phone;
							showToastTips(
									2001,
									MResource.getStringByString(mActivity, "game_sdk_win_account_sendsuc")
											+ etBindAddress.getText().toString());
						} else {
							// 重置时间为可发送验证码状态
							oldTime = -1;
							// 手机号码或邮箱并未与游戏账户进行绑定！！&-1&$userRegInfo
							if (etBindAddress.getText().toString().indexOf("@") != -1) {
								// An address containing '@' gets the email-not-bound text; any
								// other address gets the phone text.
								showToastTips(2002,
										MResource.getStringByString(mActivity, "game_sdk_win_account_emailnobind"));
							} else {
								showToastTips(2002,
										MResource.getStringByString(mActivity, "game_sdk_win_account_phonenobind"));
							}
						}
					} else {
						// 重置时间为可发送验证码状态
						oldTime = -1;
						// A null decode result, like an exception below, is reported as a generic
						// send error after resetting oldTime.
						showToastTips(2002, MResource.getStringByString(mActivity, "game_sdk_win_account_senderr"));
					}
				} catch (Exception e) {
					// 重置时间为可发送验证码状态
					oldTime = -1;
					e.printStackTrace();
					showToastTips(2002, MResource.getStringByString(mActivity, "game_sdk_win_account_senderr"));
				}
			}
			break;
		// 重置密码验证
		case MarketAPI.ACTION_PWD_RESET:
			pwdReset = false;
			ProgressDialogUtil.stopLoad();

			// Unlike the verify-code branch, a null decode or an exception here shows no message.
			if (resultObj != null && resultObj.toString().length() > 0) {

				try {
					string = resultObj.toString();
					String jsString = Utils.jsonDecoder(string);

					if (jsString != null) {
						JSONObject response = new JSONObject(jsString);
						int code = response.getInt("code");

						// 修改密码成功，请重新登录
						if (code == 1) {
							showToastTips(3001, MResource.getStringByString(mActivity, "game_sdk_win_pass_resetsuc"));
						} else {
							// 修改密码失败，请重试
							showToastTips(3002, MResource.getStringByString(mActivity, "game_sdk_win_pass_reseterr"));
						}
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
			break;
		// 找回账号
		case MarketAPI.ACTION_ACCOUNT_FIND:
			accountFind = false;
			ProgressDialogUtil.stopLoad();
			if (resultObj != null && resultObj.toString().length() > 0) {

				try {
 
					String jsString = Utils.jsonDecoder(resultObj.toString());

					if (jsString != null) {
						JSONObject response = new JSONObject(jsString);
						int code = response.getInt("code");

						if (code == 1) {
							// 找回成功，请注意查收
							showToastTips(
									4001,
									MResource.getStringByString(mActivity, "game_sdk_win_pass_findaccountsuc")
											+ etBindAddress.getText().toString().trim());
						} else {
							// 找回失败，无相关账号绑定！！
							showToastTips(4002,
									MResource.getStringByString(mActivity, "game_sdk_win_pass_findaccounterr"));
						}
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
			break;
		default:
			break;
		}
	}

	@Override
	public void onError(int requestCode, int errorCode) {
		switch (requestCode) {
		// Only the verify-code case resets oldTime on error, so a failed network call does not
		// consume the 60-second wait.
		case MarketAPI.ACTION_VERIFY_CODE:
			getCode = false;
			oldTime = -1;
			ProgressDialogUtil.stopLoad();
			break;
		case MarketAPI.ACTION_PWD_RESET:
			ProgressDialogUtil.stopLoad();
			pwdReset = false;
			break;
		case MarketAPI.ACTION_ACCOUNT_FIND:
			ProgressDialogUtil.stopLoad();
			accountFind = false;
			break;
		default:
			break;
		}

	}
}
