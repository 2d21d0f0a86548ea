/*
 * Runs a one-key registration dialog: on creation it asks the server for a random account name and
 * password and fills the two fields with them. A register tap checks the input, gathers the OAID
 * and IMEI, and sends an encoded registration payload. Replies come back through onSuccess and
 * onError, which turn the server code into a Handler message. The Handler shows the outcome and,
 * on success, stores the credentials in SpModel, closes the host activity and hands control to
 * GMcenter.checkLogin. A snapshot of the credential panel can also be saved to the gallery.
 */
package com.belnedor.sdk.window;

import android.app.Activity;
import android.app.DialogFragment;
import android.app.FragmentManager;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.telephony.TelephonyManager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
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
import com.belnedor.sdk.widget.ClearEditText;

import java.net.URLEncoder;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Also serves as the ApiRequestListener for every MarketAPI call it starts, so all network results
 * arrive in onSuccess or onError keyed by action.
 */
public class OneRegisterDialog extends DialogFragment implements ApiAsyncTask.ApiRequestListener{
    private Activity mActivity;
    private Button btnRegister,btnSave;
    private LoginListener loginListener;
    private GMcenter gMcenter;
    private RelativeLayout rlOnekeyRegister;
    private ClearEditText etUserName,etPassword;
    /**
     * Dialog size in dp; onResume converts both values to pixels through Utils.dip2px before
     * sizing the window.
     */
    private int designWidth = 350;
    private int designHeight = 270;
    /**
     * Internal Handler message codes, separate from the server's codes; getResultCode maps server
     * code 1 to 200, -3 to 400 and 0 to 0.
     */
    private static final int REGISTER_SUCCESS = 200;
    private static final int REGISTER_EXISTED = 400;
    private static final int REGISTER_ERROR = 0;
    private ConfigInfo configInfo;
    private ImageView ivBack;
    private TextView tvTitle,tvNotice;
    /**
     * Guards register against sending twice. It becomes true only once the request is posted, and
     * it returns to false when an ACTION_REGISTER_ONE or ACTION_CHECK_EMULATOR result arrives.
     */
    private boolean isRequest;
    /**
     * Android re-creates fragments through this empty constructor, and after that loginListener
     * and configInfo stay null.
     */
    public OneRegisterDialog(){
    }
    public OneRegisterDialog(LoginListener loginListener,ConfigInfo configInfo) {
        this.loginListener = loginListener;
        this.configInfo = configInfo;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // mActivity is cached here and used by every later callback, so nothing may use it before
        // onCreateView runs.
        mActivity = getActivity();
        View view = inflater.inflate(MResource.getIdByLayout(mActivity,"game_sdk_dialog_one_register"), null);
        initView(view);
        // The spinner started here is stopped in onSuccess or onError when the random-username
        // request returns.
        ProgressDialogUtil.startLoad(mActivity,"");
        MarketAPI.oneKeyUserName(mActivity,this);
        // requestWindowFeature must run before the dialog's content is set, which DialogFragment
        // does after onCreateView, so this call stays here.
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        getDialog().getWindow().getAttributes().windowAnimations = MResource.getIdByStyle(mActivity,"game_sdk_MyAnim");
        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // gMcenter is assigned only here, so the back button and the success branch of the Handler
        // depend on this having run first.
        gMcenter = GMcenter.getInstance(mActivity);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Setting this in onResume means back presses and outside taps never close the dialog;
        // only ivBack or a successful registration do.
        getDialog().setCancelable(false);
        getDialog().getWindow().setLayout(Utils.dip2px(mActivity, designWidth), Utils.dip2px(mActivity, designHeight));
        getDialog().getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        Window window = getDialog().getWindow();
        WindowManager.LayoutParams lp = window.getAttributes();
        // A dim amount of 0 with FLAG_DIM_BEHIND set keeps the dim flag on while making the area
        // behind the window fully visible.
        lp.dimAmount = 0f;
        lp.flags |= WindowManager.LayoutParams.FLAG_DIM_BEHIND;
        window.setAttributes(lp);
    }

    private void initView(View view) {
        ivBack = view.findViewById(MResource.getIdById(mActivity,"iv_back"));
        tvTitle = view.findViewById(MResource.getIdById(mActivity,"tv_title"));
        tvNotice = view.findViewById(MResource.getIdById(mActivity,"tv_notice"));
        etUserName = view.findViewById(MResource.getIdById(mActivity,"et_user_name"));
        etPassword = view.findViewById(MResource.getIdById(mActivity,"et_password"));
        btnRegister = view.findViewById(MResource.getIdById(mActivity,"btn_register"));
        btnSave = view.findViewById(MResource.getIdById(mActivity,"btn_save_screen"));
        rlOnekeyRegister = view.findViewById(MResource.getIdById(mActivity,"rl_onekey_register"));
        // Back closes the dialog and its activity, then returns to GMcenter's login check without
        // registering.
        ivBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismissDialog();
                mActivity.finish();
                gMcenter.checkLogin();
            }
        });
        btnSave.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Renders rlOnekeyRegister, the panel holding the generated credentials, to a
                // bitmap and stores it in the gallery.
                Utils.saveImageToGallery(mActivity, Utils.loadBitmapFromView(rlOnekeyRegister));
                ToastUtil.showShortToast(mActivity,MResource.getStringByString(mActivity,"game_sdk_win_save_success"));
            }
        });
        btnRegister.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String account = etUserName.getText().toString().trim();
                String pwd = etPassword.getText().toString().trim();
                // pwd2 is read from the same password field as pwd, so both values are always
                // equal.
                String pwd2 = etPassword.getText().toString().trim();
                register(account, pwd, pwd2);
                // The snapshot and the save toast run on every tap, whatever register decides
                // about the input.
                Utils.saveImageToGallery(mActivity, Utils.loadBitmapFromView(rlOnekeyRegister));
                ToastUtil.showShortToast(mActivity,MResource.getStringByString(mActivity,"game_sdk_win_save_success"));
            }
        });
    }
    /**
     * Validation runs in order and stops at the first failure, so an invalid account shows only
     * the account message even when the password is also invalid.
     */
    private void register(String account, String pwd, String pwd2) {
        if (!ToolsUtil.checkAccount(account)) {
            ToastUtil.showShortToast(mActivity, MResource.getStringByString(mActivity,"game_sdk_win_account_accinfo"));
        } else if (!ToolsUtil.checkPassword(pwd)) {
            ToastUtil.showShortToast(mActivity, MResource.getStringByString(mActivity,"game_sdk_win_account_passinfo"));
        }else {
            if (!isRequest) {
                // The OAID and IMEI lookups are nested, so the payload is built only after both
                // callbacks have returned.
                DeviceInfo.getOAID(mActivity, new DeviceInfo.OAIDListener() {
                    @Override
                    public void onResult(final String oaid) {
                        DeviceInfo.getIMEI(mActivity, new DeviceInfo.IMEIListener() {
                            @Override
                            public void onResult(String imei) {
                                // The payload uses the raw, untrimmed field text rather than the
                                // trimmed account and pwd arguments.
                                final String info = Utils.getJsonInfo("reg",mActivity,etUserName.getText().toString(),
                                        etPassword.getText().toString(),oaid,imei,configInfo);
                                // The device-info callbacks may arrive off the main thread, so the
                                // spinner and the request are posted to the UI thread.
                                mActivity.runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        Log.e("05you","一键注册");
                                        ProgressDialogUtil.startLoad(mActivity,"");
                                        MarketAPI.registerOne(mActivity,OneRegisterDialog.this,
                                                URLEncoder.encode(Utils.toEncode(info)));
                                        isRequest = true;
                                    }
                                });
                            }
                        });
                    }
                });
            }
        }
    }
    /**
     * code stays 0 when parsing fails, so malformed JSON is reported as REGISTER_ERROR. For
     * example, {"code":-3} sends REGISTER_EXISTED, while a code such as 2 sends nothing and the
     * dialog stays open.
     */
    private void getResultCode(String jsonStr) {
        int code = 0;
        try {
            JSONObject jsonObject = new JSONObject(jsonStr);
            code = jsonObject.getInt("code");
        }catch (JSONException e) {
            e.printStackTrace();
        }
        switch (code) {
            case 1:
                mHandler.sendMessage(mHandler.obtainMessage(REGISTER_SUCCESS));
                break;
            case -3:
                mHandler.sendMessage(mHandler.obtainMessage(REGISTER_EXISTED));
                break;
            case 0:
                mHandler.sendMessage(mHandler.obtainMessage(REGISTER_ERROR));
                break;
            default:
                break;
        }
    }
    private void getSessionId(String jsonStr) {
        int code = 0,ischeck = 0,isshiming = 0,uid = 0;String sessionid = null;
        try {
            JSONObject jsonObject = new JSONObject(jsonStr);
            code = jsonObject.getInt("code");
            sessionid = jsonObject.getString("sessionid");
            ischeck = jsonObject.getInt("ischeck");
            isshiming = jsonObject.getInt("isshiming");
            uid = jsonObject.getInt("uid");
        }catch (JSONException e) {
            e.printStackTrace();
        }
        switch (code){
            case 1:
                SpModel.setSessionId(mActivity, sessionid);
                GMcenter.getInstance(mActivity).setUid(uid);
                GMcenter.getConfigInfo().setISCHECK(ischeck);
                GMcenter.getConfigInfo().setISSHIMING(isshiming);
                Message message = new Message();
                message.what = code;
                message.obj = SpModel.getUserName(mActivity);
                mHandler.sendMessage(message);
                break;
            default:
                Utils.E("first Login Error");
                break;
        }
    }
    /**
     * Built with the no-argument Handler constructor, it runs handleMessage on the looper of the
     * thread that creates the fragment.
     */
    private Handler mHandler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case REGISTER_SUCCESS:
                    ToastUtil.showShortToast(mActivity,MResource.getStringByString(mActivity,"game_sdk_win_register_success"));
                    // The dialog is dismissed before the activity finishes; the field text is
                    // still readable afterwards because the view objects remain in memory.
                    dismissDialog();
                    SpModel.setUserName(mActivity,etUserName.getText().toString());
                    SpModel.setPassword(mActivity,etPassword.getText().toString());
                    // Login type "1" is stored alongside the new credentials so later logins can
                    // read how this account was created.
                    SpModel.setLoginType(mActivity,"1");
                    mActivity.finish();
                    gMcenter.checkLogin();
                    break;
                case REGISTER_ERROR:
                    ToastUtil.showShortToast(mActivity,MResource.getStringByString(mActivity,"game_sdk_win_register_error"));
                    break;
                case REGISTER_EXISTED:
                    ToastUtil.showShortToast(mActivity, MResource.getStringByString(mActivity,"game_sdk_win_register_accountexist"));
                    break;
                default:
                    break;
            }
        }
    };
    @Override
    public void onSuccess(int action, Object obj) {
        // the response may carry the generated password, so it is not logged
        Utils.E("ACTION_REGISTER_ONE  "+action);
        // The spinner stops for every action, including ones that fall through to the default
        // case.
        ProgressDialogUtil.stopLoad();
        switch (action){
            case MarketAPI.ACTION_CHECK_EMULATOR:
                isRequest = false;
                ProgressDialogUtil.stopLoad();
                // On "ok" the stored field values are sent through register again, which also
                // saves the panel snapshot. Any other code shows the server's msg text.
                if (obj != null && obj.toString().length()>0) {
                    try {
                        JSONObject jsonObject = new JSONObject(obj.toString());
                        String code = jsonObject.optString("code");
                        if (!"ok".equals(code)) {
                            String msg = jsonObject.optString("msg");
                            ToastUtil.showShortToast(mActivity,msg);
                        } else {
                            register(etUserName.getText().toString().trim(),
                                    etPassword.getText().toString().trim(),
                                    etPassword.getText().toString().trim());
                            Utils.saveImageToGallery(mActivity, Utils.loadBitmapFromView(rlOnekeyRegister));
                            ToastUtil.showShortToast(mActivity,MResource.getStringByString(mActivity,"game_sdk_win_save_success"));
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                break;
            case MarketAPI.ACTION_ONEKEY_RANDOM_USERNAME:
                if (obj != null && obj.toString().length()>0) {
                    try {
                        JSONObject jsonObject = new JSONObject(obj.toString());
                        int  code = Utils.checkInt(jsonObject.get("code"));
                        // Only code 1 fills the fields, and an empty username or password leaves
                        // that field unchanged.
                        if (code == 1) {
                            String username = Utils.checkEmpty(jsonObject.get("username"));
                            String password = Utils.checkEmpty(jsonObject.get("password"));
                            if (!username.equals("")) {
                                etUserName.setText(username);
                            }
                            if (!password.equals("")) {
                                etPassword.setText(password);
                            }
                            // Moves the cursor to the end of the filled account name.
                            etUserName.setSelection(etUserName.getText().length());
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                break;
            case MarketAPI.ACTION_REGISTER_ONE:
                isRequest = false;
                if (obj != null && obj.toString().length()>0) {
                    try {
                        String jsonStr = obj.toString();
                        // The reply is decoded with Utils.jsonDecoder before its code is read; an
                        // exception or an empty body sends REGISTER_ERROR.
                        jsonStr = Utils.jsonDecoder(jsonStr);
                        getResultCode(jsonStr);
                    } catch (Exception e) {
                        e.printStackTrace();
                        mHandler.sendMessage(mHandler.obtainMessage(REGISTER_ERROR));
                    }
                } else {
                    mHandler.sendMessage(mHandler.obtainMessage(REGISTER_ERROR));
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void onError(int action, int statusCode) {
        Utils.E("ACTION_REGISTER_ONE  "+action+"  statusCode  "+statusCode);
        ProgressDialogUtil.stopLoad();
        // Only a failed registration reports an error. A failed random-username request just stops
        // the spinner and leaves the fields as they were.
        switch (action){
            case MarketAPI.ACTION_REGISTER_ONE:
                isRequest = false;
                mHandler.sendMessage(mHandler.obtainMessage(REGISTER_ERROR));
                break;
            default:
                break;
        }
    }
    public void showDialog(FragmentManager fragmentManager) {
        // commitAllowingStateLoss lets the dialog be added even after the activity has saved its
        // state, and the instance's toString is used as the fragment tag.
        fragmentManager.beginTransaction().add(this, this.toString()).commitAllowingStateLoss();
    }

    public void dismissDialog() {
        dismiss();
    }
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Request code 1000 is the phone-permission request. The IMEI is read into the shared
        // DeviceInfo.IMEI only when the first permission was granted; TelephonyManager.getImei
        // needs API 26 or higher.
        if(requestCode == 1000){
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                TelephonyManager telephonyManager = (TelephonyManager) getActivity().getSystemService(Context.TELEPHONY_SERVICE);
                DeviceInfo.IMEI = telephonyManager.getImei();
            }
        }
    }
}
