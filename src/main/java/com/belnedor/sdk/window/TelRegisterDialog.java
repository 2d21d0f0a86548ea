/*
 * Runs the phone-number sign-up dialog: the user picks a region from a two-entry list, enters a
 * number, requests a verification code, then submits the number, password and code. The
 * verification-code request and the registration request go out through MarketAPI, and their
 * answers come back to this class's onSuccess and onError. Results are turned into Message codes
 * and sent to mHandler, which shows toasts or, on success, saves the credentials and opens
 * LoginDialog. The flags verifyCodeGet and registerPhone, together with the timestamp oldTime, are
 * the state that keeps requests from being sent twice or too often.
 */
package com.belnedor.sdk.window;

import android.app.Activity;
import android.app.DialogFragment;
import android.app.FragmentManager;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;
import android.telephony.TelephonyManager;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.belnedor.sdk.center.GMcenter;
import com.belnedor.sdk.center.MResource;
import com.belnedor.sdk.data.ConfigInfo;
import com.belnedor.sdk.data.SpModel;
import com.belnedor.sdk.listener.LoginListener;
import com.belnedor.sdk.util.ApiAsyncTask;
import com.belnedor.sdk.util.DeviceInfo;
import com.belnedor.sdk.util.MarketAPI;
import com.belnedor.sdk.util.ProgressDialogUtil;
import com.belnedor.sdk.util.ToastUtil;
import com.belnedor.sdk.util.ToolsUtil;
import com.belnedor.sdk.util.Utils;

import java.net.URLEncoder;
import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 手机注册弹框
 */
public class TelRegisterDialog extends DialogFragment implements ApiAsyncTask.ApiRequestListener {
    /**
     * Stored by the three-argument constructor only; nothing in this class reads it afterwards.
     */
    private LoginListener loginListener;
    private ImageView ivBack;
    private ImageView ivDismiss;
    private TextView tvTitle;
    private TextView tvArea;
    private EditText etTel;
    private EditText etIdentifyingCode;
    private EditText etPassword;
    private Button btnSendCode;
    private Button btnRegister;
    private ImageView ivAreaList;
    private ListView lvAreaList;

    /**
     * Set in onCreateView and used by every later resource lookup, so no view or handler code may
     * run before onCreateView.
     */
    private Activity mActivity;
    private GMcenter gMcenter;

    private ConfigInfo info;
    /**
     * Region names in display order; index i here must match index i in mAreaCodeList, because
     * dropdownCountrySelected reads both lists with the same index.
     */
    private ArrayList<String> mAreaNameList;
    private ArrayList<String> mAreaCodeList;

    //服务端区域代码
    private String mAreaCode = "";
    /**
     * True while a verification-code request is in flight; it is cleared by onSuccess or onError
     * for ACTION_VERIFY_CODE.
     */
    private boolean verifyCodeGet;
    /**
     * True while a registration request is in flight; it is cleared by onSuccess or onError for
     * ACTION_REGISTER_PHONE.
     */
    private boolean registerPhone;

    /**
     * Time of the last code request, in seconds since the epoch; -1 means no request has been sent
     * yet or the last one failed, so the next click is not throttled.
     */
    private long oldTime = -1;
    //设计宽高
    private int designWidth = 350;
    private int designHeight = 270;

    /**
     * The no-argument form leaves info, loginListener and both region lists null, so loadData then
     * skips filling the region list.
     */
    public TelRegisterDialog() {

    }

    /**
     * Both region lists are built here, before onCreateView, so loadData can bind them once the
     * views exist.
     */
    public TelRegisterDialog(Context mActivity, LoginListener loginListener, ConfigInfo info) {
        this.loginListener = loginListener;
        this.info = info;
        mAreaNameList = getCountrys(mActivity);
        mAreaCodeList = ConfigInfo.getCountryCodes();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Must be assigned before initView, since initView resolves every view id through
        // mActivity.
        mActivity = getActivity();
        View view = inflater.inflate(MResource.getIdByLayout(mActivity, "game_sdk_dialog_tel_register"), null);

        initView(view);

        // The title feature must be removed before the dialog's content is shown, which is why it
        // is done here and not in onResume.
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        getDialog().getWindow().getAttributes().windowAnimations = MResource.getIdByStyle(mActivity, "game_sdk_MyAnim");

        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        gMcenter = GMcenter.getInstance(mActivity);
        loadData();
    }

    @Override
    public void onResume() {
        super.onResume();
        getDialog().setCancelable(false);
        // The size is in dp converted to pixels, so 350 by 270 dp becomes 700 by 540 px on a
        // density-2.0 screen. It is reapplied on each resume.
        getDialog().getWindow().setLayout(Utils.dip2px(mActivity, designWidth), Utils.dip2px(mActivity, designHeight));
        getDialog().getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        Window dialogWindow = getDialog().getWindow();
        WindowManager.LayoutParams wl = dialogWindow.getAttributes();
        // With dimAmount at 0, FLAG_DIM_BEHIND still applies but darkens nothing, so the screen
        // behind stays as it is.
        wl.dimAmount = 0f;
        wl.flags |= WindowManager.LayoutParams.FLAG_DIM_BEHIND;
        dialogWindow.setAttributes(wl);
    }

    private void initView(View view) {
        ivBack = view.findViewById(MResource.getIdById(mActivity, "iv_back"));
        ivDismiss = view.findViewById(MResource.getIdById(mActivity, "iv_dismiss"));
        ivAreaList = view.findViewById(MResource.getIdById(mActivity, "iv_area_list"));
        tvTitle = view.findViewById(MResource.getIdById(mActivity, "tv_title"));
        tvArea = view.findViewById(MResource.getIdById(mActivity, "tv_area"));
        etTel = view.findViewById(MResource.getIdById(mActivity, "et_tel"));
        etIdentifyingCode = view.findViewById(MResource.getIdById(mActivity, "et_identifying_code"));
        etPassword = view.findViewById(MResource.getIdById(mActivity, "et_password"));
        btnSendCode = view.findViewById(MResource.getIdById(mActivity, "btn_send_code"));
        btnRegister = view.findViewById(MResource.getIdById(mActivity, "btn_register"));
        lvAreaList = view.findViewById(MResource.getIdById(mActivity, "lv_area_list"));

        // The label starts on the mainland entry while the code stays empty until the user picks a
        // region from the list.
        mAreaCode = "";
        tvArea.setText(MResource.getStringByString(mActivity, "game_sdk_win_account_country_dalu"));

        ivBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Leaving phone sign-up saves login type "1" and opens a fresh LoginDialog in
                // place of this one.
                dismissDialog();
                SpModel.setLoginType(mActivity, "1");
                LoginDialog dialog = new LoginDialog(true, GMcenter.getConfigInfo());
                dialog.showDialog(mActivity.getFragmentManager());
            }
        });
        ivAreaList.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (lvAreaList.getVisibility() == View.VISIBLE) {
                    hideAreaList();
                } else {
                    showAreaList();
                }
            }
        });
        btnSendCode.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getVerifyCode();
            }
        });
        btnRegister.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The button path and the emulator-check path in onSuccess both validate through
                // register.
                register(etTel.getText().toString().trim(), etPassword.getText().toString().trim(), etIdentifyingCode.getText().toString().trim());
            }
        });
        etTel.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View view, int i, KeyEvent keyEvent) {
                // Only the key-up half of Enter is consumed, which hides the keyboard; every other
                // key returns false and reaches the EditText.
                if (i == KeyEvent.KEYCODE_ENTER && keyEvent.getAction() == KeyEvent.ACTION_UP) {
                    InputMethodManager imm = (InputMethodManager) mActivity.getSystemService(Activity.INPUT_METHOD_SERVICE);
                    imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);//收起键盘
                    return true;
                }
                return false;
            }
        });
    }

    /**
     * 发送验证码
     */
    private void getVerifyCode() {
        // An empty or all-space number only shows a toast; it neither sends nor starts the
        // countdown.
        if (etTel.getText().toString().trim().length() <= 0) {
            ToastUtil.showShortToast(mActivity, MResource.getStringByString(mActivity, "game_sdk_win_phone_null"));
        } else {
            long currenttime = System.currentTimeMillis() / 1000;
            if (oldTime == -1) {
                oldTime = currenttime;
                requestGetVerifyCode();
            } else {
                // Throttle of 60 seconds: a send at t=100 followed by a click at t=130 gives 30 <
                // 60, so only the wait toast shows; a click at t=160 sends again.
                if (System.currentTimeMillis() / 1000 - oldTime < 60) {
                    ToastUtil.showShortToast(mActivity, MResource.getStringByString(mActivity, "game_sdk_win_account_waitsend"));
                } else {
                    oldTime = currenttime;
                    requestGetVerifyCode();
                }
            }
            // The countdown starts on every click with a non-empty number, including a throttled
            // click or one ignored while a request is in flight.
            countDownTimer.start();  //点击获取验证按钮之后，禁用，然后在onFinish重新设置为可用
        }
    }

    private void requestGetVerifyCode() {
        // A second click while the first request is still pending is dropped without any message.
        if (!verifyCodeGet) {
            ProgressDialogUtil.startLoad(mActivity, "");
            String str = Utils.getCheckCodeJsonInfo("checkcode", mActivity, etTel.getText().toString(), etTel.getText().toString(), "3", mAreaCode);
            MarketAPI.verifyCodeGet2(mActivity, this, URLEncoder.encode(Utils.toEncode(str)));
            // Set after the call is queued; the reply arrives later through onSuccess or onError,
            // which clear it.
            verifyCodeGet = true;
        }
    }

    /**
     * 开始倒计时
     */
    private CountDownTimer countDownTimer = new CountDownTimer(60000, 1000) {

        @Override
        public void onTick(long millisUntilFinished) {
            // Seconds are truncated, so 42,500 ms left shows as "(42".
            btnSendCode.setText("(" + (int) (millisUntilFinished / 1000) + "");//设置倒计时时间
            btnSendCode.setEnabled(false);//将按钮变为不可点击
        }

        @Override
        public void onFinish() {
            // Runs after 60,000 ms, or never if onDestroy cancels the timer first.
            btnSendCode.setEnabled(true);//重新获得点击
            btnSendCode.setText(MResource.getStringByString(mActivity, "game_sdk_win_account_getcode"));  //重置名字
        }
    };

    /**
     * 显示有网络返回的提示
     */
    protected void showToastTips(int tag, String str) {
        // Posting through mHandler moves the toast onto the handler's thread, whatever thread the
        // network callback used.
        Message msg = mHandler.obtainMessage();
        msg.what = tag;
        msg.obj = str;
        mHandler.sendMessage(msg);
    }

    /**
     * The no-argument Handler is bound to the looper of the thread that constructs this dialog.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // Only codes 2001, 2002 and 2018 carry a string in obj; for the others str is null.
            String str = (String) msg.obj;
            switch (msg.what) {
                case 0:
                    ToastUtil.showShortToast(mActivity, MResource.getStringByString(mActivity, "game_sdk_win_register_success"));
                    // Credentials are read from the views again here, not from the values that
                    // were sent, so edits made during the request would be saved instead.
                    SpModel.setUserName(mActivity, etTel.getText().toString());
                    SpModel.setPassword(mActivity, etPassword.getText().toString());
                    SpModel.setLoginType(mActivity, "1");
                    LoginDialog dialog = new LoginDialog(getActivity(), true, GMcenter.getConfigInfo());
                    dialog.showDialog(mActivity.getFragmentManager());
                    dismissDialog();
                    break;
                // getResultCode maps both server codes -1 and -3 to this case.
                case 1:  //手机帐号已存在
                    ToastUtil.showShortToast(mActivity, MResource.getStringByString(mActivity, "game_sdk_win_register_account_phoneexist"));
                    break;
                case -1111:
                    ToastUtil.showShortToast(mActivity, MResource.getStringByString(mActivity, "game_sdk_win_account_codeerr"));
                    break;
                case -1112:
                    ToastUtil.showShortToast(mActivity, MResource.getStringByString(mActivity, "game_sdk_win_account_phonebinded"));
                    break;
                case 2001:
                    ToastUtil.showShortToast(mActivity, str);
                    break;
                case 2002:
                    ToastUtil.showShortToast(mActivity, str);
                    break;
                case 2018:
                    // obj holds the list item id as text and is parsed back into an index.
                    dropdownCountrySelected(msg.obj.toString());   //item列表的点击事件
                    break;
            }
        }
    };

    /**
     * The parameters shadow the view fields of the same names, so the field views are reached
     * through this. inside the method.
     */
    private void register(String etTel, String etPassword, String etIdentifyingCode) {
        if (!ToolsUtil.checkPhoneAndEmail(etTel)) {
            ToastUtil.showShortToast(mActivity, MResource.getStringByString(mActivity, "game_sdk_win_account_phoneerr"));
        } else if (!ToolsUtil.checkPassword(etPassword)) {
            ToastUtil.showShortToast(mActivity, MResource.getStringByString(mActivity, "game_sdk_win_account_passinfo"));
        } else if (etIdentifyingCode.length() < 6) {
            ToastUtil.showShortToast(mActivity, MResource.getStringByString(mActivity, "game_sdk_win_account_codenull"));
        } else {
            if (this.etIdentifyingCode.getText().toString() != null && this.etIdentifyingCode.getText().toString() != "") {
                // Like the code request, a repeat submit while a registration is pending is
                // dropped without any message.
                if (!registerPhone) {
                    // OAID and IMEI are fetched by nested callbacks, so the request goes out only
                    // after both have answered, and the loader starts only then.
                    DeviceInfo.getOAID(mActivity, oaid ->
                            DeviceInfo.getIMEI(mActivity, imei -> {
                                ProgressDialogUtil.startLoad(mActivity, "");
                                String str = Utils.getPhoneJsonInfo("reg_phone", mActivity, this.etTel.getText().toString(), this.etPassword.getText().toString(), this.etIdentifyingCode.getText().toString(), mAreaCode, oaid, imei, info);

                                MarketAPI.registerPhone(mActivity, this, URLEncoder.encode(Utils.toEncode(str)));
                                // Cleared again by onSuccess or onError for ACTION_REGISTER_PHONE.
                                registerPhone = true;
                            }));
                }
            } else {
                ToastUtil.showShortToast(mActivity, MResource.getStringByString(mActivity, "game_sdk_win_account_country_codenulls"));
            }
        }
    }

    private void getResultCode(String str) {
        // Any value outside the cases below, used when the JSON fails to parse, falls to default,
        // which gives message 2002 with the generic registration error.
        int result = 233;
        try {
            JSONObject object = new JSONObject(str);
            result = object.getInt("code");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        Message msg = new Message();
        // Maps server codes to handler codes: 1 becomes 0 (success), -1 and -3 become 1 (account
        // exists), -1111 and -1112 pass through, and anything else becomes 2002.
        switch (result) {
            case 1:
                msg.what = 0;
                mHandler.sendMessage(msg);
                break;
            case -1:
                msg.what = 1;
                mHandler.sendMessage(msg);
                break;
            case -3:
                msg.what = 1;
                mHandler.sendMessage(msg);
                break;
            case -1111:
                msg.what = -1111;
                mHandler.sendMessage(msg);
                break;
            case -1112:
                msg.what = -1112;
                mHandler.sendMessage(msg);
                break;
            default:
                msg.what = 2002;
                msg.obj = MResource.getStringByString(mActivity, "game_sdk_win_register_error");
                mHandler.sendMessage(msg);
                break;
        }
    }

    @Override
    public void onSuccess(int method, Object result) {
        switch (method) {
            case MarketAPI.ACTION_VERIFY_CODE:
                // The flag and loader are cleared before parsing, so a later failure still allows
                // another request.
                verifyCodeGet = false;
                ProgressDialogUtil.stopLoad();
                int status = 0;
                // A null or empty reply leaves oldTime unchanged, so the 60-second throttle still
                // applies.
                if (result != null && result.toString().length() > 0) {
                    try {
                        String json = Utils.jsonDecoder(result.toString());

                        if (json != null) {
                            JSONObject object = new JSONObject(json);
                            status = object.getInt("code");
                            if (status == 1) {  //发送成功
                                showToastTips(2001, MResource.getStringByString(mActivity, "game_sdk_win_account_sendsuc") + etTel.getText().toString());
                            } else if (status == -1) {
                                // Each failure status resets oldTime so the user can request a new
                                // code at once rather than wait out the throttle.
                                oldTime = -1;
                                showToastTips(2002, MResource.getStringByString(mActivity, "game_sdk_win_account_phonebinded"));
                            } else if (status == -2) {
                                oldTime = -1;
                                showToastTips(2002, MResource.getStringByString(mActivity, "game_sdk_win_account_phonebinded"));
                            } else if (status == -3) {
                                oldTime = -1;
                                showToastTips(2002, MResource.getStringByString(mActivity, "game_sdk_win_account_codeerr"));
                            } else if (status == -4) {
                                oldTime = -1;
                                showToastTips(2002, MResource.getStringByString(mActivity, "game_sdk_win_account_phoneerr"));
                            } else {
                                oldTime = -1;
                                showToastTips(2002, MResource.getStringByString(mActivity, "game_sdk_win_account_senderr"));
                            }
                        } else {
                            oldTime = -1;
                            showToastTips(2002, MResource.getStringByString(mActivity, "game_sdk_win_account_senderr"));
                        }
                    } catch (Exception e) {
                        // A decode or parse error also resets the throttle, but shows no toast.
                        oldTime = -1;
                        e.printStackTrace();
                    }
                }
                break;
            case MarketAPI.ACTION_REGISTER_PHONE:
                registerPhone = false;
                ProgressDialogUtil.stopLoad();
                if (result != null && result.toString().length() > 0) {
                    try {
                        String json = Utils.jsonDecoder(result.toString());
                        // The decoded text goes to getResultCode, which posts the outcome to
                        // mHandler.
                        getResultCode(json);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                break;
            // This case clears the loader but no in-flight flag. An empty or missing "code" field
            // means the check passed and registration is retried through register, while any other
            // code shows the server's "msg" text.
            case MarketAPI.ACTION_CHECK_EMULATOR:
                ProgressDialogUtil.stopLoad();
                if (result != null && result.toString().length() > 0) {
                    try {
                        JSONObject json = new JSONObject(result.toString());
                        String code = json.optString("code");
                        if ("".equals(code)) {
                            register(etTel.getText().toString().trim(), etPassword.getText().toString().trim(), etIdentifyingCode.getText().toString().trim());
                        } else {
                            String msg = json.optString("msg");
                            ToastUtil.showShortToast(mActivity, msg);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                break;
        }
    }

    @Override
    public void onError(int method, int status) {
        // Failures only clear the matching flag and the loader, with no toast; other methods are
        // ignored.
        switch (method) {
            case MarketAPI.ACTION_VERIFY_CODE:
                verifyCodeGet = false;
                ProgressDialogUtil.stopLoad();
                break;
            case MarketAPI.ACTION_REGISTER_PHONE:
                registerPhone = false;
                ProgressDialogUtil.stopLoad();
                break;
        }
    }

    /**
     * 显示选择国籍的列表
     */
    private void showAreaList() {
        lvAreaList.setVisibility(View.VISIBLE);
    }

    /**
     * 隐藏选择国籍的列表
     */
    private void hideAreaList() {
        // The check makes hiding a no-op when the list is already gone.
        if (lvAreaList.getVisibility() == View.VISIBLE) {
            lvAreaList.setVisibility(View.GONE);
        }
    }

    /**
     * 国籍的点击事件
     */
    private void dropdownCountrySelected(String index) {
        // The index is used in both lists, so it must be within both: with two names, "2" or more
        // throws IndexOutOfBoundsException.
        tvArea.setText(mAreaNameList.get(Integer.parseInt(index)));
        mAreaCode = mAreaCodeList.get(Integer.parseInt(index));
        hideAreaList();
    }

    /**
     * 初始化，加载数据
     */
    private void loadData() {
        // With no names, for example after the no-argument constructor, the list gets no adapter
        // and no click listener.
        if (mAreaNameList != null && mAreaNameList.size() > 0) {
            lvAreaList.setAdapter(new SpinnerListAdapter(mActivity, mAreaNameList));
            lvAreaList.setOnItemClickListener(new AdapterView.OnItemClickListener() {

                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    Message msg = new Message();
                    msg.what = 2018;
                    // The item id, not the position, is sent, so the selection is only correct
                    // while the adapter's ids equal positions.
                    msg.obj = "" + id;
                    mHandler.sendMessage(msg);
                }
            });
        }
    }

    /**
     * 弹出Dialog
     */
    public void showDialog(FragmentManager manager) {
        // commitAllowingStateLoss lets the dialog be added even after the activity has saved its
        // state, and the fragment's own toString serves as its tag.
        manager.beginTransaction().add(this, this.toString()).commitAllowingStateLoss();
    }

    /**
     * 隐藏Dialog
     */
    public void dismissDialog() {
        this.dismiss();
    }

    /**
     * 获取国籍列表
     */
    public final ArrayList<String> getCountrys(Context context) {
        // The order here (Taiwan, then mainland) fixes the indexes that dropdownCountrySelected
        // applies to the code list.
        ArrayList<String> areaNameList = new ArrayList<String>();
        areaNameList.add(MResource.getStringByString(context, "game_sdk_win_account_country_taiwan"));
        areaNameList.add(MResource.getStringByString(context, "game_sdk_win_account_country_dalu"));
        return areaNameList;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Cancelling stops ticks from writing to btnSendCode after the dialog is gone.
        countDownTimer.cancel();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Only request code 1000 is handled, and only the first grant result is checked; on a
        // grant the device id is stored in the static DeviceInfo.IMEI.
        if (requestCode == 1000 && grantResults.length > 0
                && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            DeviceInfo.IMEI = ((TelephonyManager) getActivity().getSystemService(Context.TELEPHONY_SERVICE)).getImei();//获取deviceId
        }
    }

}
