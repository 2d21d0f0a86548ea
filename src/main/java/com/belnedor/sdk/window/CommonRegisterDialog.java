/*
 * Runs the account registration form: it validates the account, password and repeat field, gathers
 * the OAID and then the IMEI, and sends a "reg" request through MarketAPI with this dialog as the
 * listener. onSuccess decodes the reply and passes it to getResultCode, which posts what 0
 * (success) or what 1 (account exists) to mHandler. Success saves the credentials, marks login
 * type "1", reopens LoginDialog and closes this dialog. The back icon also reopens LoginDialog.
 * The save button stores a screenshot of the form.
 */
package com.belnedor.sdk.window;

import android.app.Activity;
import android.app.DialogFragment;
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
import android.widget.RelativeLayout;

import com.belnedor.sdk.center.GMcenter;
import com.belnedor.sdk.center.MResource;
import com.belnedor.sdk.data.SpModel;
import com.belnedor.sdk.util.ApiAsyncTask;
import com.belnedor.sdk.util.DeviceInfo;
import com.belnedor.sdk.util.MarketAPI;
import com.belnedor.sdk.util.ProgressDialogUtil;
import com.belnedor.sdk.util.ToastUtil;
import com.belnedor.sdk.util.ToolsUtil;
import com.belnedor.sdk.util.Utils;
import com.belnedor.sdk.widget.ClearEditText;

import java.net.URLEncoder;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 
 * 类名：CommonRegisterDialog.java <br>
 * 说明：常规注册界面
 */
@SuppressWarnings("deprecation")
public class CommonRegisterDialog extends DialogFragment implements View.OnClickListener, ApiAsyncTask.ApiRequestListener {

	/**
	 * Host activity captured in onCreateView; every resource lookup, toast and preference write
	 * below uses it, so it is null until the view has been created.
	 */
	private Activity mActivity;

	private ImageView ivBack;
	private ClearEditText etAccount;
	private ClearEditText etPassword;
	private ClearEditText etRepeatPassword;
	private Button btnRegister;
	private Button btnSave;

	private RelativeLayout rlCommonRegister;

	/**
	 * Design size in dp, passed through Utils.dip2px in onResume to size the window at 350 by 300
	 * units.
	 */
	private int designWidth = 350;
	private int designHeight = 300;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		mActivity = getActivity();
		View dialogCommonRegisterView = inflater.inflate(MResource.getIdByLayout(mActivity, "game_sdk_dialog_common_register"), null);
		initView(dialogCommonRegisterView);
		getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
		return dialogCommonRegisterView;
	}

	@Override
	public void onResume() {
		super.onResume();
		// Non-cancelable, so back key and outside touches do not close it; the exits are the back
		// icon and a successful registration.
		getDialog().setCancelable(false);
		getDialog().getWindow().setLayout(Utils.dip2px(mActivity,designWidth), Utils.dip2px(mActivity,designHeight));
		getDialog().getWindow().setBackgroundDrawableResource(android.R.color.transparent);
		Window window = getDialog().getWindow();
		WindowManager.LayoutParams windowParams = window.getAttributes();
		// FLAG_DIM_BEHIND is set but with a zero dim amount, so the content behind the dialog is
		// not darkened.
		windowParams.dimAmount = 0.0f;
		windowParams.flags |= WindowManager.LayoutParams.FLAG_DIM_BEHIND;
		window.setAttributes(windowParams);
	}

	/************************************监听处理********************************************************/

	private Handler mHandler = new Handler() {
		// The no-arg Handler is bound to the Looper of the thread that built this dialog, so this
		// UI work runs there and not on the thread that delivered the reply. what 0 saves the
		// account and password, sets login type "1", reopens LoginDialog and closes this dialog;
		// what 1 only shows the account-exists toast.
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 0:
				ToastUtil.showShortToast(mActivity, MResource.getStringByString(mActivity, "game_sdk_win_register_success"));
				SpModel.setUserName(mActivity, etAccount.getText().toString());
				SpModel.setPassword(mActivity, etPassword.getText().toString());

				new LoginDialog(getActivity(), true, GMcenter.getConfigInfo()).showDialog(mActivity.getFragmentManager());
				SpModel.setLoginType(mActivity,"1");
				dismissDialog();
				break;
			case 1:
				ToastUtil.showShortToast(mActivity,
						MResource.getStringByString(mActivity, "game_sdk_win_register_accountexist"));
				break;
			default:
				break;
			}
		}
	};

	/**
	 * @Title: initView
	 * @Description: 初始化布局，设置监听
	 */
	private void initView(View dialogRegisterView) {
		// Views are resolved by resource name through MResource; etRepeatPassword and
		// rlCommonRegister get no listener, and the latter is read only when saving a screenshot.
		ivBack = (ImageView) dialogRegisterView.findViewById(MResource.getIdById(mActivity, "iv_back"));
		etAccount = (ClearEditText) dialogRegisterView.findViewById(MResource.getIdById(mActivity, "et_account"));
		etPassword = (ClearEditText) dialogRegisterView.findViewById(MResource.getIdById(mActivity, "et_password"));
		etRepeatPassword = (ClearEditText) dialogRegisterView.findViewById(MResource.getIdById(mActivity, "et_repeat_password"));
		btnRegister = (Button) dialogRegisterView.findViewById(MResource.getIdById(mActivity, "btn_register"));
		btnSave = (Button) dialogRegisterView.findViewById(MResource.getIdById(mActivity, "btn_save_screen"));

		rlCommonRegister = (RelativeLayout) dialogRegisterView.findViewById(MResource.getIdById(mActivity,
				"rl_common_register"));

		ivBack.setOnClickListener(this);
		btnSave.setOnClickListener(this);
		btnRegister.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		// Ids are resolved again on each click and compared with the clicked view's id; clicks on
		// any other view fall through and do nothing.
		if (v.getId() == MResource.getIdById(mActivity, "iv_back")) {
			new LoginDialog(getActivity(), true, GMcenter.getConfigInfo()).showDialog(getFragmentManager());
			SpModel.setLoginType(mActivity,"1");
			dismissDialog();
		} else if (v.getId() == MResource.getIdById(mActivity, "btn_register")) {
			// Fields are trimmed before validation, so leading or trailing spaces never reach the
			// checks or the request.
			register(etAccount.getText().toString().trim(), etPassword.getText().toString().trim(),
					etRepeatPassword.getText().toString().trim());
		} else if (v.getId() == MResource.getIdById(mActivity, "btn_save_screen")) {
			// Renders the registration panel into a bitmap, saves it to the gallery, then shows
			// the save-success toast.
			Utils.saveImageToGallery(mActivity, Utils.loadBitmapFromView(rlCommonRegister));
			ToastUtil.showShortToast(mActivity, MResource.getStringByString(mActivity, "game_sdk_win_save_success"));
		}
	}

	/**
	 * @Title: register
	 * @Description: 点击注册，校验全部信息，请求网络
	 */
	private void register(final String userName, final String pwd, final String repeatPwd) {
		// Checks run in order and stop at the first failure: account format, then password format,
		// then equality with the repeat field. For example, a valid account with mismatched
		// passwords shows only the mismatch toast.
		if (!ToolsUtil.checkAccount(userName)) {
			ToastUtil.showShortToast(mActivity, MResource.getStringByString(mActivity, "game_sdk_win_account_accinfo"));
		} else if (!ToolsUtil.checkPassword(pwd)) {
			ToastUtil.showShortToast(mActivity, MResource.getStringByString(mActivity, "game_sdk_win_account_passinfo"));
		} else if (!pwd.equals(repeatPwd)) {
			ToastUtil.showShortToast(mActivity, MResource.getStringByString(mActivity, "game_sdk_win_account_passsureinfo"));
		} else {
			// Device ids are fetched one after the other, OAID first and IMEI inside its callback,
			// so the request goes out only after both have answered.
			DeviceInfo.getOAID(mActivity, new DeviceInfo.OAIDListener() {
				@Override
				public void onResult(final String oaidStr) {
					DeviceInfo.getIMEI(mActivity, new DeviceInfo.IMEIListener() {
						@Override
						public void onResult(String imei) {
							ProgressDialogUtil.startLoad(mActivity, "");
							// The "reg" payload from Utils.getJsonInfo is encoded by
							// Utils.toEncode and then URL-encoded. The reply returns through
							// onSuccess or onError because this dialog is passed as the listener.
							MarketAPI.register(mActivity, CommonRegisterDialog.this,
									URLEncoder.encode(Utils.toEncode(Utils.getJsonInfo("reg", mActivity, userName, pwd,
											oaidStr, imei, GMcenter.getConfigInfo()))));
						}
					});
				}
			});
		}
	}

	/**
	 * @Title: getResultCode
	 * @Param @param string
	 * @Description: 解析返回的code并发送对应消息
	 */
	private void getResultCode(String string) {
		// 233 matches neither branch, so an unparseable reply sends no message. code is read
		// before sessionid, so a reply with a code but no sessionid still dispatches: the
		// JSONException is caught after code is already set.
		int code = 233;
		try {
			JSONObject response = new JSONObject(string);
			code = response.getInt("code");
			response.getString("sessionid");

		} catch (JSONException e) {
			e.printStackTrace();
		}
		// Only 1 and -3 are acted on; any other code leaves the form as it is with no toast.
		if (code == 1) {
			Message message = new Message();
			message.what = 0;
			mHandler.sendMessage(message);
		}
		// 请求结果 -3 ： 账号已存在
		else if (code == -3) {
			Message message = new Message();
			message.what = 1;
			mHandler.sendMessage(message);
		}
	}

	@Override
	public void onSuccess(int requestCode, Object resultObj) {
		// Only the register request is handled. The loader is stopped before the body is checked,
		// so it closes even when the body is empty or fails to decode.
		if (requestCode == MarketAPI.ACTION_REGISTER_ACTION) {
			ProgressDialogUtil.stopLoad();
			if (resultObj != null && resultObj.toString().length() > 0) {
				try {
					// Utils.jsonDecoder turns the raw reply into JSON text; any exception is
					// printed and the user sees no message.
					String jsString = Utils.jsonDecoder(resultObj.toString());
					getResultCode(jsString);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
	}

	@Override
	public void onError(int requestCode, int errorCode) {
		if (requestCode == MarketAPI.ACTION_REGISTER_ACTION) {
			// On an error only the loader closes; no toast is shown and the fields keep their
			// input for another try.
			ProgressDialogUtil.stopLoad();
		}
	}

	/**
	 * @Title: dismissDialog
	 * @Description: 销毁窗口
	 */
	public void dismissDialog() {
		dismiss();
	}

	public void show(Activity activity) {
		// Using the instance's toString as the fragment tag gives each instance its own tag.
		show(activity.getFragmentManager(), this.toString());
	}
}
