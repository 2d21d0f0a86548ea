/*
 * Collects a real name and an ID number, checks them locally, sends them to the real-name bind
 * call and reports the server's answer. onCreateView inflates and wires the views,
 * onActivityCreated fetches the GMcenter instance and sets up the notice checkbox and dismiss
 * controls, and onResume fixes the window size, background and dim each time the dialog resumes.
 * identityAuth starts a loading spinner and the request. The reply returns through onSuccess or
 * onError, which stop the spinner, and getResultCode turns the reply code into a Handler message.
 * That message shows a toast or, on success, records the user as verified and closes the dialog.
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
import android.widget.LinearLayout;
import android.widget.TextView;

import com.belnedor.sdk.center.GMcenter;
import com.belnedor.sdk.center.MResource;
import com.belnedor.sdk.data.SpModel;
import com.belnedor.sdk.util.ApiAsyncTask;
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
 * 实名认证
 *
 */
public class IdentityAuthDialog extends DialogFragment implements View.OnClickListener ,
        ApiAsyncTask.ApiRequestListener{

    /**
     * Set in onCreateView and used afterwards for every resource lookup, toast and stored
     * preference.
     */
    private Activity mActivity;
    private GMcenter mCenter;

    private ImageView ivBack;
    private ImageView ivDismiss;
    private TextView tvNotice;
    private ClearEditText etName;
    private ClearEditText etIdNumber;
    private Button btnIdentityAuth;
    private ImageView ivIsNotice;
    private LinearLayout llIsNotice;

    /**
     * The handler treats BIND_SUCCESS as a successful bind; its error case matches the literal 0.
     */
    private final int  BIND_SUCCESS = 200;     //绑定成功
    private final int REGISTER_EXISTED = 400;   //绑定失败，账号已存在
    private final int BIND_ERROR = 0;    //绑定失败

    /**
     * Dialog size in dp, converted to pixels by Utils.dip2px in onResume.
     */
    private int designWidth = 350;
    private int designHeight = 325;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mActivity = getActivity();
        View mView = inflater.inflate(MResource.getIdByLayout(mActivity, "game_sdk_dialog_identity_auth"), null);
        initView(mView);
        // The no-title feature is requested while the view is being created, before the dialog's
        // content is shown.
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        getDialog().getWindow().getAttributes().windowAnimations = MResource.getIdByStyle(mActivity, "game_sdk_MyAnim");
        return mView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        mCenter = GMcenter.getInstance(mActivity);
        initData();
    }

    @Override
    public void onResume() {
        super.onResume();
        // The back key and outside touches do not close the dialog. It closes through
        // dismissDialog, which the back icon, the dismiss icon and a successful bind call.
        getDialog().setCancelable(false);
        //调整大小
        getDialog().getWindow().setLayout(Utils.dip2px(mActivity,designWidth), Utils.dip2px(mActivity,designHeight));
        getDialog().getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        Window dialogWindow = getDialog().getWindow();
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        // A dim amount of 0 with FLAG_DIM_BEHIND set leaves the window behind the dialog undimmed.
        lp.dimAmount=0.0f;
        lp.flags |= WindowManager.LayoutParams.FLAG_DIM_BEHIND;
        dialogWindow.setAttributes(lp);
    }

    private void initData() {
        // The checkbox image mirrors the stored preference: it is checked when the notice has been
        // closed.
        if (SpModel.isCloseIdentityAuthNotice(mActivity)){
            ivIsNotice.setImageResource(MResource.getIdByDrawable(mActivity, "game_sdk_paychecked"));
        }else{
            ivIsNotice.setImageResource(MResource.getIdByDrawable(mActivity, "game_sdk_unpaychecked"));
        }
        // When ISOPENSHIMING is 2, the dismiss icon and the notice row are hidden, so the back
        // icon and a successful bind are the ways out.
        if(GMcenter.getConfigInfo().getISOPENSHIMING()==2){
            ivDismiss.setVisibility(View.GONE);
            llIsNotice.setVisibility(View.GONE);
        }
    }

    private void initView(View view) {
        ivBack = (ImageView) view.findViewById(MResource.getIdById(mActivity,"iv_back"));
        ivDismiss = (ImageView) view.findViewById(MResource.getIdById(mActivity,"iv_dismiss"));
        tvNotice = (TextView) view.findViewById(MResource.getIdById(mActivity,"tv_notice"));
        etName = (ClearEditText) view.findViewById(MResource.getIdById(mActivity,"et_name"));
        etIdNumber = (ClearEditText) view.findViewById(MResource.getIdById(mActivity,"et_id_number"));
        btnIdentityAuth = (Button) view.findViewById(MResource.getIdById(mActivity,"btn_identity_auth"));
        ivIsNotice = (ImageView) view.findViewById(MResource.getIdById(mActivity,"iv_is_notice"));
        llIsNotice = (LinearLayout) view.findViewById(MResource.getIdById(mActivity,"ll_is_notice"));

        ivBack.setOnClickListener(this);
        ivDismiss.setOnClickListener(this);
        btnIdentityAuth.setOnClickListener(this);
        ivIsNotice.setOnClickListener(this);
        llIsNotice.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Ids are looked up by name through MResource, so each branch resolves the same names
        // initView used.
        int id = v.getId();
        if(id == MResource.getIdById(mActivity,"iv_back")){
            dismissDialog();
        }
        else if(id == MResource.getIdById(mActivity,"iv_dismiss")){
            dismissDialog();
            // After closing, the login tip dialog appears only when ISCHECK is 0, ISBANDINGPHONE
            // is above 1 and the safe notice has not been closed. The success handler uses the
            // same test.
            if (GMcenter.getConfigInfo().getISCHECK() == 0
                    && GMcenter.getConfigInfo().getISBANDINGPHONE()>1
                    && !SpModel.isCloseSafeNotice(mActivity)) {
                LoginTipDialog mLoginTipDialog = new LoginTipDialog();
                mLoginTipDialog.show(mActivity);
            }
        }
        else if(id == MResource.getIdById(mActivity,"btn_identity_auth")){
            identityAuth();
        }
        else if (id == MResource.getIdById(mActivity,"ll_is_notice") || id == MResource.getIdById(mActivity,"iv_is_notice")){
            // The image is switched to the new value before the flag is saved. For example, a
            // stored true shows the unchecked image and saves false.
            boolean isCloseIdentityAuthNotice = SpModel.isCloseIdentityAuthNotice(mActivity);
            if (isCloseIdentityAuthNotice){
                ivIsNotice.setImageResource(MResource.getIdByDrawable(mActivity, "game_sdk_unpaychecked"));
            }else{
                ivIsNotice.setImageResource(MResource.getIdByDrawable(mActivity, "game_sdk_paychecked"));
            }
            SpModel.setCloseIdentityAuthNotice(mActivity, !isCloseIdentityAuthNotice);
        }
    }

    /**
     * 实名认证
     */
    private void identityAuth() {
        String name = etName.getText().toString().trim();
        String id = etIdNumber.getText().toString().trim();
        // The ID number is checked before the name, so when both fields are empty only the
        // ID-number toast appears.
        if(!ToolsUtil.checkSfz(id)){
            ToastUtil.showShortToast(mActivity, MResource.getStringByString(mActivity,"game_sdk_win_account_sfzinfo"));
        }
        else if(name == null || name.equals("")){
            ToastUtil.showShortToast(mActivity, MResource.getStringByString(mActivity,"game_sdk_win_account_realname"));
        }
        else {
            // The request JSON is built from the name, the ID number and the shared config.
            String shimingInfo = Utils.getJsonInfoByShiming("shiming", mActivity, name.trim(), id, GMcenter.getConfigInfo());
            ProgressDialogUtil.startLoad(mActivity,"");
            // The payload is encoded by Utils and then URL-encoded. The reply arrives in onSuccess
            // or onError with MarketAPI.ACTION_SHIMING.
            MarketAPI.bindShiming(mActivity, this, URLEncoder.encode(Utils.toEncode(shimingInfo)));
        }

    }

    /**
     * The fragment is added with its own toString as its tag. commitAllowingStateLoss lets the
     * commit go through even after the activity has saved its state, and if state is later
     * restored that transaction is not kept.
     */
    public void show(Activity activity) {
        activity.getFragmentManager()
                .beginTransaction()
                .add(this, IdentityAuthDialog.this.toString())
                .commitAllowingStateLoss();
    }

    public void dismissDialog(){
        dismiss();
    }

    /**
     * Codes 0, 2 and 3 become the generic error message 0. Code 1 becomes BIND_SUCCESS and marks
     * the center authenticated. Codes 4, 5 and 6 pass through as messages of the same value. Any
     * other code shows nothing.
     */
    private void getResultCode(String msg){
        int code = 0;
        try {
            JSONObject jsonObject = new JSONObject(msg);
            // The birthday is read after the code, and only when the reply has one.
            code = jsonObject.getInt("code");
            if (jsonObject.has("birthday")) {
                GMcenter.getInstance(mActivity).setBirthday(jsonObject.getString("birthday"));//生日
            }
        } catch (JSONException e) {
            // Malformed JSON, a missing code, or a failed birthday read after the code was read
            // all land here and fall back to code 0.
            e.printStackTrace();
            code = 0;
        }
        switch (code){
            case 0:
                mHandler.sendMessage(mHandler.obtainMessage(0));
                break;
            case 1:
                mHandler.sendMessage(mHandler.obtainMessage(200));
                // setAuthentication is called directly here, while the stored per-user flag and
                // the success toast wait for the handler.
                GMcenter.getInstance(mActivity).setAuthentication(true);
                break;
            case 2:
                mHandler.sendMessage(mHandler.obtainMessage(0));
                break;
            case 3:
                mHandler.sendMessage(mHandler.obtainMessage(0));
                break;
            case 4:
                mHandler.sendMessage(mHandler.obtainMessage(4));
                break;
            case 5:
                mHandler.sendMessage(mHandler.obtainMessage(5));
                break;
            case 6:
                mHandler.sendMessage(mHandler.obtainMessage(6));
                break;

            default:
                break;
        }
    }

    /**
     * The no-argument constructor binds the Handler to the looper of the thread that constructs
     * this dialog, so reply toasts and dismissal run there.
     */
    private Handler   mHandler = new Handler(){

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 0:
                    ToastUtil.showShortToast(mActivity, MResource.getStringByString(mActivity,"game_sdk_win_shiming_error"));
                    break;
                case BIND_SUCCESS:
                    // Marks the currently stored user name as verified before the toast and the
                    // dismiss.
                    SpModel.setShiMingByUser(mActivity, SpModel.getUserName(mActivity),true);
                    ToastUtil.showShortToast(mActivity, MResource.getStringByString(mActivity,"game_sdk_win_shiming_success"));
                    dismissDialog();
                    if (GMcenter.getConfigInfo().getISCHECK() == 0
                            && GMcenter.getConfigInfo().getISBANDINGPHONE()>1
                            && !SpModel.isCloseSafeNotice(mActivity)) {
                        LoginTipDialog mLoginTipDialog = new LoginTipDialog();
                        mLoginTipDialog.show(mActivity);
                    }
                    break;
                // Codes 4 and 5 reuse the same name and ID-number toasts as the local checks in
                // identityAuth.
                case 4:
                    ToastUtil.showShortToast(mActivity, MResource.getStringByString(mActivity,"game_sdk_win_account_realname"));
                    break;
                case 5:
                    ToastUtil.showShortToast(mActivity, MResource.getStringByString(mActivity,"game_sdk_win_account_sfzinfo"));
                    break;
                case 6:
                    ToastUtil.showShortToast(mActivity, MResource.getStringByString(mActivity,"game_sdk_win_check_fail"));
                    break;
                default:
                    break;
            }
        };
    };

    @Override
    public void onSuccess(int method, Object content) {
        // Only the real-name bind call is handled, and the loading spinner stops on every result
        // of that call.
        if( method == MarketAPI.ACTION_SHIMING ){
            ProgressDialogUtil.stopLoad();
            // A null or empty reply, or any exception thrown while parsing it, shows the generic
            // error.
            if(content != null && content.toString().length() > 0){
                try {
                    getResultCode(content.toString());
                } catch (Exception e) {
                    e.printStackTrace();
                    mHandler.sendMessage(mHandler.obtainMessage(0));
                }
            }
            else {
                mHandler.sendMessage(mHandler.obtainMessage(0));
            }
        }

    }

    @Override
    public void onError(int method, int errorCode) {
        // The error code is ignored, so any failure of the bind call shows the same generic error.
        if( method == MarketAPI.ACTION_SHIMING ){
            ProgressDialogUtil.stopLoad();
            mHandler.sendMessage(mHandler.obtainMessage(0));
        }
    }
}
