/*
 * Runs a dialog that binds a phone number to the logged-in account. The user picks an area, enters
 * a number, asks for an SMS code and submits that code. Requests go out through MarketAPI with
 * this fragment as the listener. onSuccess and onError clear the in-flight flags checkCode and
 * bindAccount and post results to mHandler, which shows toasts. After a successful bind, mHandler
 * notifies the OnAccountManagerListener and dismisses the dialog. oldTime holds the time of the
 * last code request in seconds and limits code requests to one per 60 seconds.
 */
package com.belnedor.sdk.window;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.app.DialogFragment;
import android.app.FragmentManager;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.belnedor.sdk.center.GMcenter;
import com.belnedor.sdk.center.MResource;
import com.belnedor.sdk.data.ConfigInfo;
import com.belnedor.sdk.data.SpModel;
import com.belnedor.sdk.listener.OnAccountManagerListener;
import com.belnedor.sdk.util.ApiAsyncTask;
import com.belnedor.sdk.util.Constants;
import com.belnedor.sdk.util.MarketAPI;
import com.belnedor.sdk.util.ProgressDialogUtil;
import com.belnedor.sdk.util.ToastUtil;
import com.belnedor.sdk.util.ToolsUtil;
import com.belnedor.sdk.util.Utils;

import java.net.URLEncoder;
import java.util.ArrayList;

import org.json.JSONObject;

/**
 * @Description:设置手机号
 * 
 */
public class BindTelDialog extends DialogFragment implements ApiAsyncTask.ApiRequestListener {

	private OnAccountManagerListener mOnAccountManagerListener;
	/** 国家地区名称 */
	private ArrayList<String> mAreaNameList;
	/** 国家区号 */
	private ArrayList<String> mAreaCodeList;
	private PopupWindow.OnDismissListener onDismissListener;
	/** 下拉列表 */
	private ListView lvAreaList;
	private ImageView ivDismiss;
	private TextView tvArea;
	/** 手机号 */
	private EditText etTel;
	/** 认证码 */
	private EditText etIdentifyingCode;
	/** 是否已经请求手机号验证码返回 */
	private boolean checkCode;
	/** 是否已经请求手机号绑定 */
	private boolean bindAccount;
	private Activity mActivity;
	private GMcenter gMcenter;
	// 区号
	private String mAreaCode = "";
	private long oldTime = -1;
	/**
	 * Built without an explicit looper, so it runs on the thread that creates the fragment. Every
	 * server result and the area pick pass through it.
	 */
	protected Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			String str = (String) msg.obj;
			switch (msg.what) {
			case Constants.SUCCESS_BIND:
				ToastUtil.showShortToast(mActivity, str);
				// A successful bind reports 1 to the listener and closes the dialog.
				mOnAccountManagerListener.onSettingComplete(1);
				dismissDialog();
				
				break;
			case Constants.SUCCESS_SEND:
			case Constants.SEND_ERROR:
				ToastUtil.showShortToast(mActivity, str);
				break;
			case 2018:
				dropdownCountrySelected(msg.obj.toString());
				break;
			case Constants.ERROR_BIND:
				ToastUtil.showShortToast(mActivity, str);
				break;
			}
		};
	};
	private int designWidth = 350; //平面设计尺寸
	private int designHeight = 300; 


	/**
	 * When this constructor is used, both area lists stay null and loadData leaves the dropdown
	 * without an adapter.
	 */
	public BindTelDialog() {

	}

	@SuppressLint("ValidFragment")
	public BindTelDialog(Context ctx, OnAccountManagerListener listener) {
		mOnAccountManagerListener = listener;
		mAreaNameList = getCountrys(ctx);
		mAreaCodeList = ConfigInfo.getCountryCodes();
	}

	/**
	 * Queues the result on mHandler, so the toast and any follow-up run on the handler's thread
	 * whichever thread delivers the API result.
	 */
	protected void showToastTips(int handlerWhat, String msg) {
		Message message = mHandler.obtainMessage();
		message.what = handlerWhat;
		message.obj = msg;
		mHandler.sendMessage(message);
	}

	
	@SuppressLint("InflateParams")
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		mActivity = getActivity();
		View view = inflater.inflate(
				MResource.getIdByLayout(mActivity, "game_sdk_dialog_bind_tel"),
				null);
		initView(view);
		Dialog dialog = getDialog();
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.getWindow().getAttributes().windowAnimations = MResource
				.getIdByStyle(mActivity, "game_sdk_MyAnim");
		return view;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		gMcenter = GMcenter.getInstance(mActivity);
		loadData();
		// Starts with the second area name shown and an empty area code. A request made before any
		// pick therefore sends an empty code.
		tvArea.setText(MResource.getStringByString(mActivity,
				"game_sdk_win_account_country_dalu"));
		mAreaCode = "";
		// When the config value is 2 the close icon is hidden. Since onResume also makes the
		// dialog non-cancelable, the user can leave only by binding or by going back to the login
		// tip dialog.
		if (GMcenter.getConfigInfo().getISBANDINGPHONE() == 2) {
			ivDismiss.setVisibility(View.GONE);
		}

	}

	@Override
	public void onResume() {
		super.onResume();
		getDialog().setCancelable(false);
		// Sized to 350 by 300 dp in pixels. The zero dim amount with FLAG_DIM_BEHIND leaves the
		// content behind fully visible.
		getDialog().getWindow().setLayout(Utils.dip2px(mActivity, designWidth),Utils.dip2px(mActivity, designHeight));
		getDialog().getWindow().setBackgroundDrawableResource(
				android.R.color.transparent);
		Window dialogWindow = getDialog().getWindow();
		WindowManager.LayoutParams lp = dialogWindow.getAttributes();
		lp.dimAmount = 0.0f;
		lp.flags |= WindowManager.LayoutParams.FLAG_DIM_BEHIND;
		dialogWindow.setAttributes(lp);
	}

	private void initView(View view) {
		ImageView iv_back = (ImageView) view.findViewById(MResource.getIdById(mActivity,
				"iv_back"));
		ivDismiss = (ImageView) view.findViewById(MResource.getIdById(mActivity,
				"iv_dismiss"));
		TextView tv_title = (TextView) view.findViewById(MResource.getIdById(mActivity,
				"tv_title"));
		TextView tv_account = (TextView) view.findViewById(MResource.getIdById(mActivity,
				"tv_account"));
		tvArea = (TextView) view.findViewById(MResource.getIdById(mActivity,
				"tv_area"));
		ImageView iv_area_list = (ImageView) view.findViewById(MResource
				.getIdById(mActivity, "iv_area_list"));
		etTel = (EditText) view.findViewById(MResource.getIdById(mActivity, "et_tel"));
		etIdentifyingCode = (EditText) view.findViewById(MResource.getIdById(mActivity,
				"et_identifying_code"));
		Button btn_send_code = (Button) view.findViewById(MResource.getIdById(
				mActivity, "btn_send_code"));
		Button btnNext = (Button) view.findViewById(MResource.getIdById(mActivity,
				"btn_next"));
		TextView tv_notice = (TextView) view.findViewById(MResource
				.getIdById(mActivity, "tv_notice"));
		lvAreaList = (ListView) view.findViewById(MResource.getIdById(mActivity,
				"lv_area_list"));
		tv_account.setText(MResource.getStringByString(mActivity,
				"game_sdk_win_account_curacc")
				+ SpModel.getUserName(mActivity));
		iv_back.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View view) {
				dismissDialog();
				// Going back replaces this dialog with a new LoginTipDialog on the same activity.
				new LoginTipDialog().show(getActivity());
			}
		});

		ivDismiss.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View view) {
				dismissDialog();
			}
		});

		iv_area_list.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View view) {
				// 选择区号
				if (lvAreaList.getVisibility() == View.VISIBLE) {
					hideCountryList();
				} else {
					showCountryList();
				}
			}
		});

		btn_send_code.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// 获取验证码
				getVerifyCode();
			}

		});

		btnNext.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// 确认
				toCheckVerifyCode();
			}

		});
	}

	public void showDialog(FragmentManager fragmentManager) {
		// The fragment's toString serves as its tag. commitAllowingStateLoss lets the add run even
		// after the activity has saved its state, but the transaction is then not restored.
		fragmentManager.beginTransaction().add(this, this.toString())
				.commitAllowingStateLoss();
	}

	public void dismissDialog() {
		this.dismiss();
	}

	/**
	 * 确认手机号绑定
	 */
	private void toCheckVerifyCode() {
		// The code is trimmed before the check, but the phone only needs a non-zero length, so a
		// number of only spaces passes here.
		if (TextUtils.isEmpty(etIdentifyingCode.getText().toString().trim())) {
			ToastUtil
					.showShortToast(
							mActivity,
							MResource.getStringByString(mActivity,
									"game_sdk_win_account_codenull"));
			return;
		}

		if (etTel.getText().length() <= 0) {
			ToastUtil.showShortToast(
							mActivity,
							MResource.getStringByString(mActivity,
									"game_sdk_win_account_null"));
			return;
		}

		// bindAccount blocks a second submit until onSuccess or onError clears it.
		if (!bindAccount) {
			MarketAPI.accountBind(mActivity, BindTelDialog.this, gMcenter,
					etIdentifyingCode.getText().toString().trim(), etTel
							.getText().toString().trim(), mAreaCode);
			bindAccount = true;
		}
	}

	/**
	 * 获取手机验证码
	 */
	private void getVerifyCode() {
		// checkphone
		if (!ToolsUtil.checkPhoneAndEmail(etTel.getText().toString().trim())) {
			ToastUtil
					.showShortToast(
							mActivity,
							MResource.getStringByString(mActivity,
									"game_sdk_win_account_mailerr"));
			return;
		} else {
			// The throttle counts whole seconds. A first request at 1000 goes out and sets
			// oldTime; a tap at 1030 gets the wait toast; a tap at 1065 goes out and moves oldTime
			// to 1065. oldTime moves even when requestGetVerifyCode skips because a request is
			// still pending.
			long newtime = System.currentTimeMillis() / 1000;
			if (oldTime == -1) {
				oldTime = newtime;
				requestGetVerifyCode();
			} else if (System.currentTimeMillis() / 1000 - oldTime < 60) {
				ToastUtil.showShortToast(
						mActivity,
						MResource.getStringByString(mActivity,
								"game_sdk_win_account_waitsend"));
				return;
			} else {
				oldTime = newtime;
				requestGetVerifyCode();
			}
		}

	}

	/** 请求短信验证码 */
	private void requestGetVerifyCode() {
		// checkCode allows one code request in flight at a time. The number is sent untrimmed, and
		// the JSON payload goes through Utils.toEncode and is then URL-encoded with the platform
		// default charset.
		if (!checkCode) {
			MarketAPI.verifyCodeGet2(mActivity, BindTelDialog.this, URLEncoder
					.encode(Utils.toEncode(Utils.getCheckCodeJsonInfo(
							"checkcode", mActivity, etTel.getText().toString(),
							gMcenter.getSid(), "2", mAreaCode))));
			checkCode = true;
		}
	}

	@Override
	public void onSuccess(int apiId, Object result) {
		switch (apiId) {
		case MarketAPI.ACTION_VERIFY_CODE:// 获取手机验证码
			// The flag is cleared first, so every exit below, including the early return, allows a
			// new request.
			checkCode = false;
			ProgressDialogUtil.stopLoad();
			if(result == null || result.toString().length() <= 0){
				showToastTips(Constants.SEND_ERROR, MResource.getStringByString(mActivity,
						"game_sdk_win_account_senderr"));
				return ;
			}
			try {
				String json = Utils.jsonDecoder(result.toString());

				if (json != null) {
					int returnCode = new JSONObject(json).getInt("code");
					if (returnCode == 1) { // 获取验证码成功
						showToastTips(Constants.SUCCESS_SEND, MResource.getStringByString(mActivity, "game_sdk_win_account_sendsuc") + etTel.getText().toString());
					} else if (returnCode == -1) {
						// A reply of -1 gets the already-bound message. Clearing oldTime lifts the
						// 60-second wait, so another number can be tried at once.
						oldTime = -1;
						showToastTips(Constants.ERROR_BIND, MResource.getStringByString(mActivity, "game_sdk_win_account_phonebinded"));
					} else {
						showToastTips(Constants.SEND_ERROR, MResource.getStringByString(mActivity, "game_sdk_win_account_senderr"));
					}
				} else {
					showToastTips(Constants.SEND_ERROR, MResource.getStringByString(mActivity, "game_sdk_win_account_senderr"));
				}
			} catch (Exception e) {
				// A decode or parse failure, or a reply without an integer code, also lifts the
				// wait.
				oldTime = -1;
				e.printStackTrace();
				showToastTips(Constants.SEND_ERROR, MResource.getStringByString(mActivity,
						"game_sdk_win_account_senderr"));
			}
			
			break;
		case MarketAPI.ACTION_ACCOUNT_BIND: // 绑定
			bindAccount = false;
			ProgressDialogUtil.stopLoad();
			if(result == null || result.toString().length() <= 0){
				showToastTips(Constants.ERROR_BIND, MResource.getStringByString(mActivity,
						"game_sdk_win_account_binderr"));
				return ;
			}
			try {
				String json = Utils.jsonDecoder(result.toString());
				
				if (json != null) {

					int returnCode = new JSONObject(json).getInt("code");
					if (returnCode == 1) {
						showToastTips(Constants.SUCCESS_BIND,
								MResource.getStringByString(mActivity,
										"game_sdk_win_account_bindsuc")
										+ etTel.getText().toString().trim());
						// The config is marked checked and the binding is stored for the saved
						// user name. The handler shows the toast and closes the dialog only after
						// these lines, because the message is only queued.
						GMcenter.getConfigInfo().setISCHECK(1);
						SpModel.setBindingPhoneByUser(mActivity,
								SpModel.getUserName(mActivity), true);
					} else if (returnCode == -2) {
						showToastTips(Constants.ERROR_BIND,
								MResource.getStringByString(mActivity,
										"game_sdk_win_account_phonebinded"));
					} else {
						showToastTips(Constants.ERROR_BIND,
								MResource.getStringByString(mActivity,
										"game_sdk_win_account_binderr"));
					}
				}
			} catch (Exception e) {
				oldTime = -1;
				e.printStackTrace();
				showToastTips(Constants.ERROR_BIND, MResource.getStringByString(mActivity,
						"game_sdk_win_account_binderr"));
			}

			break;

		default:
			break;
		}
	}

	@Override
	public void onError(int apiId, int errCode) {
		// Transport failures reset the matching in-flight flag and show an error toast. They leave
		// oldTime unchanged, so the 60-second wait still applies after a failed code request.
		switch (apiId) {
		case MarketAPI.ACTION_VERIFY_CODE:// 获取手机验证码
			checkCode = false;
			ProgressDialogUtil.stopLoad();
			showToastTips(Constants.SEND_ERROR, MResource.getStringByString(mActivity,
					"game_sdk_win_account_senderr"));
			break;
		case MarketAPI.ACTION_ACCOUNT_BIND: // 绑定
			bindAccount = false;
			ProgressDialogUtil.stopLoad();
			showToastTips(Constants.ERROR_BIND, MResource.getStringByString(mActivity,
					"game_sdk_win_account_binderr"));
			break;

		default:
			break;
		}
	}

	private void showCountryList() {
		lvAreaList.setVisibility(View.VISIBLE);
	}

	private void hideCountryList() {
		if (lvAreaList.getVisibility() == View.VISIBLE) {
			lvAreaList.setVisibility(View.GONE);
		}
	}

	private void dropdownCountrySelected(String index) {
		// The item id, sent as a string by loadData, is parsed and used in both lists, so names
		// and codes must line up entry for entry. An id past the end of either list throws.
		tvArea.setText(mAreaNameList.get(Integer.parseInt(index)));
		mAreaCode = mAreaCodeList.get(Integer.parseInt(index));
		hideCountryList();
	}

	/**
	 * 地区
	 */
	private void loadData() {
		if (mAreaNameList != null && mAreaNameList.size() > 0) {
			lvAreaList.setAdapter(new SpinnerListAdapter(mActivity,
					mAreaNameList));
			lvAreaList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> parent, View view,
						int position, long id) {
					Message msg = new Message();
					msg.what = 2018;
					msg.obj = id + "";
					mHandler.sendMessage(msg);
				}
			});
		}
	}

	/**
	 * @Description:获取国家地区
	 * 
	 */
	public final ArrayList<String> getCountrys(Context context) {
		// Order here fixes the indices: 0 is the taiwan entry and 1 the dalu entry, and
		// ConfigInfo's codes must follow the same order.
		ArrayList<String> list = new ArrayList<String>();
		list.add(MResource.getStringByString(context,
				"game_sdk_win_account_country_taiwan"));
		list.add(MResource.getStringByString(context,
				"game_sdk_win_account_country_dalu"));
		return list;
	}

}
