/*
 * Resets an account password with a verification code sent to a bound phone number or email
 * address. The regain button requests a code and starts a 60-second countdown that keeps the
 * button unclickable, and the save button validates the code and both passwords before sending the
 * reset. Replies come back through onSuccess and onError, which clear the matching pending flag
 * and stop the loader. onSuccess then posts a numbered message to mHandler, which shows the toast
 * and, on success, closes the dialog, finishes the host activity and checks login again. The
 * address comes from the constructor or, after recreation, from the arguments.
 */
package com.belnedor.sdk.window;

import android.app.Activity;
import android.app.DialogFragment;
import android.app.FragmentManager;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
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
import com.belnedor.sdk.util.ToastUtil;
import com.belnedor.sdk.util.ToolsUtil;
import com.belnedor.sdk.util.Utils;
import com.belnedor.sdk.widget.ClearEditText;

import java.net.URLEncoder;

import org.json.JSONObject;

/**
 * 重置密码Dialog
 */
public class ResetPasswordDialog extends DialogFragment implements ApiAsyncTask.ApiRequestListener {
    /**
     * Set in onCreateView and used by nearly every later step, so those steps rely on the view
     * having been created first.
     */
    private Activity mActivity;
    private TextView tvAccount;
    private ClearEditText etIdentifyingCode;
    private ClearEditText etPassword;
    private ClearEditText etRepeatPassword;
    private Button btnRegainCode;
    /**
     * Created in initView with a 60-second total and 1-second ticks; it disables the regain button
     * while it runs.
     */
    private TimeCount times;
    /**
     * True while a code request is in flight; requestGetVerifyCode sends nothing while it is set.
     */
    private boolean getCode;
    /**
     * Time in seconds of the last code request that was sent, or -1 when none has been sent or the
     * last reply failed; getVerifyCode measures the 60-second gap from it.
     */
    private long oldTime = -1;
    /**
     * True while a reset request is pending; the reset branches of onSuccess and onError clear it.
     */
    private boolean pwdReset;
    /**
     * Cleared on the account-find reply but never set here, so it blocks nothing in this dialog.
     */
    private boolean accountFind;
    /**
     * Assigned in onActivityCreated; the success cases in mHandler call checkLogin on it.
     */
    private GMcenter gMcenter;
    /**
     * Dialog size in dp, converted to pixels in onResume through Utils.dip2px.
     */
    private int designWidth = 350;
    private int designHeight = 325;
    /**
     * Phone number or email address the code goes to and the reset is for; onSuccess looks for '@'
     * in it to choose between the email and phone messages.
     */
    private String bindAddress;

    /**
     * Used when the system recreates the fragment; bindAddress is then read from the arguments in
     * onCreateView.
     */
    public ResetPasswordDialog() {
    }

    /**
     * The address is kept in the arguments too, so a dialog that the system recreates with the
     * no-arg constructor reads it back in onCreateView.
     */
    public ResetPasswordDialog(String bindAddress) {
        this.bindAddress = bindAddress;
        Bundle args = new Bundle();
        args.putString("bindAddress", bindAddress);
        setArguments(args);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mActivity = getActivity();
        if (getArguments() != null) {
            bindAddress = getArguments().getString("bindAddress");
        }
        // The layout is inflated with no parent, so the window size is set explicitly in onResume.
        View view = inflater.inflate(MResource.getIdByLayout(mActivity, "game_sdk_dialog_reset_password"), null);
        initView(view);
        // The title feature is requested before the view is returned, because a window feature has
        // to be requested before the dialog's content is set.
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        getDialog().getWindow().getAttributes().windowAnimations = MResource.getIdByStyle(mActivity, "game_sdk_MyAnim");
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Back presses and outside taps do not close the dialog; only the two icons or a success
        // reply do.
        getDialog().setCancelable(false);
        getDialog().getWindow().setLayout(Utils.dip2px(mActivity, designWidth), Utils.dip2px(mActivity, designHeight));
        getDialog().getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        Window w = getDialog().getWindow();
        WindowManager.LayoutParams lp = w.getAttributes();
        // FLAG_DIM_BEHIND is set but the dim amount is zero, so the activity behind stays
        // undarkened.
        lp.dimAmount = 0f;
        lp.flags |= WindowManager.LayoutParams.FLAG_DIM_BEHIND;
        w.setAttributes(lp);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Obtained here rather than in onCreateView; the reply handlers that call checkLogin need
        // it to be set.
        gMcenter = GMcenter.getInstance(mActivity);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Resets the button and stops the countdown, so nothing ticks after destroy.
        if (times != null) {
            times.onFinish();
            times.cancel();
        }
    }

    private void initView(View view) {
        ImageView ivBack = (ImageView) view.findViewById(MResource.getIdById(mActivity, "iv_back"));
        ImageView ivDismiss = (ImageView) view.findViewById(MResource.getIdById(mActivity, "iv_dismiss"));
        TextView tvTitle = (TextView) view.findViewById(MResource.getIdById(mActivity, "tv_title"));
        tvAccount = (TextView) view.findViewById(MResource.getIdById(mActivity, "tv_account"));
        etIdentifyingCode = (ClearEditText) view.findViewById(MResource.getIdById(mActivity, "et_identifying_code"));
        etPassword = (ClearEditText) view.findViewById(MResource.getIdById(mActivity, "et_password"));
        etRepeatPassword = (ClearEditText) view.findViewById(MResource.getIdById(mActivity, "et_repeat_password"));
        Button btnSave = (Button) view.findViewById(MResource.getIdById(mActivity, "btn_save"));
        btnRegainCode = (Button) view.findViewById(MResource.getIdById(mActivity, "btn_regain_code"));
        // With 60000 ms and 1000 ms ticks, the first tick reports about 59999 ms, shown as 59
        // seconds, and the count then falls by one each second.
        times = new TimeCount(60000, 1000);//构造CountDownTimer对象

        // Closes this dialog and opens a LoginDialog with the current config info on the same
        // fragment manager.
        ivBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismissDialog();
                new LoginDialog(getActivity(), true, GMcenter.getConfigInfo()).
                        showDialog(mActivity.getFragmentManager());
            }
        });

        // Closes the dialog and finishes the host activity as well.
        ivDismiss.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismissDialog();
                mActivity.finish();
            }
        });

        btnSave.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                resetPwd();
            }
        });

        // times.start runs after getVerifyCode on every click, whether or not a request was
        // actually sent.
        btnRegainCode.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getVerifyCode();
                times.start();
            }
        });
    }

    /* 获取校验码 */
    private void getVerifyCode() {
        /* 检查手机及邮箱地址是否合法(通过) */
        if (ToolsUtil.checkPhoneAndEmail(bindAddress)) {
            // 获取当前时间
            long timeNow = System.currentTimeMillis() / 1000;
            // Times are whole seconds. For example, if a code was sent at 1000 s, a click at 1030
            // s gives 30 < 60 and only shows the wait toast, while a click at 1060 s gives 60 and
            // sends again.
            if (oldTime == -1) {
                // 第一次获取短信
                oldTime = timeNow;

                // 发送获取短信验证的请求(通过)
                requestGetVerifyCode();
            } else {
                // 在前面请求短信的时间
                if (System.currentTimeMillis() / 1000 - oldTime < 60) {
                    // oldTime is left unchanged here, so the wait is counted from the last request
                    // that was really sent.
                    ToastUtil.showShortToast(mActivity, MResource
                            .getStringByString(mActivity,
                                    "game_sdk_win_account_waitsend"));
                } else {
                    oldTime = timeNow;

                    // 发送获取短信验证的请求(通过)
                    requestGetVerifyCode();
                }
            }
        } else {
            // An address that fails the phone and email check gets a toast, and no request is
            // made.
            ToastUtil.showShortToast(mActivity, MResource
                    .getStringByString(mActivity,
                            "game_sdk_win_account_mailerr"));
        }

    }

    /**
     * 发送获取校验码的请求
     */
    private void requestGetVerifyCode() {

        // getCode stays true until onSuccess or onError for ACTION_VERIFY_CODE clears it, so only
        // one code request is pending at a time.
        if (!getCode) {
            // The loader is stopped in the verify-code branch of onSuccess or onError.
            ProgressDialogUtil.startLoad(mActivity, MResource
                    .getStringByString(mActivity, "game_sdk_data_loading"));
            // The payload is a JSON block built from "checkcode", the address and three empty
            // fields, passed through Utils.toEncode and then URL-encoded.
            MarketAPI.verifyCodeGet2(mActivity, this, URLEncoder.encode(
                    Utils.toEncode(Utils.getCheckCodeJsonInfo("checkcode",
                            mActivity, bindAddress, "", "", ""))));
            // Set after the call returns; the reply handlers clear it.
            getCode = true;
        }
    }

    /* 重设密码 */
    private void resetPwd() {
        // Both passwords are trimmed, so leading and trailing spaces are not part of the new
        // password.
        String newPwd = etPassword.getText().toString().trim();
        String newPwdAgain = etRepeatPassword.getText().toString().trim();

        // The checks run in order: the code must be non-empty, then the password must pass
        // ToolsUtil.checkPassword, then both entries must match. The first check that fails shows
        // its toast and stops.
        if (TextUtils.isEmpty(etIdentifyingCode.getText().toString().trim())) {
            ToastUtil.showShortToast(mActivity, MResource
                    .getStringByString(mActivity,
                            "game_sdk_win_account_codenull"));
        } else if (!ToolsUtil.checkPassword(newPwd)) {
            ToastUtil.showShortToast(mActivity, MResource
                    .getStringByString(mActivity,
                            "game_sdk_win_account_passinfo"));
        } else if (!newPwd.equals(newPwdAgain)) {
            ToastUtil.showShortToast(mActivity, MResource
                    .getStringByString(mActivity,
                            "game_sdk_win_account_passsureinfo"));
        } else {
            // Reached only when all three checks pass.
            requestResetPwd();
        }
    }

    private void requestResetPwd() {
        // The reset branch of onSuccess or onError stops this loader.
        ProgressDialogUtil.startLoad(mActivity, "");
        if (!pwdReset) {
            // Code and both passwords are trimmed again here; resetPwd validated the same trimmed
            // values.
            MarketAPI.pwdReset(mActivity, this, etIdentifyingCode.getText()
                    .toString().trim(), bindAddress, etPassword.getText()
                    .toString().trim(), etRepeatPassword.getText()
                    .toString().trim());
            // Blocks a second reset until the reply arrives.
            pwdReset = true;
        }

    }

    /**
     * Routes the code and text through mHandler, so the toast and any closing run in handleMessage
     * instead of directly in the reply callback.
     */
    protected void showToastTips(int what, String tip) {
        Message mess = mHandler.obtainMessage();
        mess.what = what;
        mess.obj = tip;
        mHandler.sendMessage(mess);
    }

    /**
     * what codes: 2001, 2002, 3002 and 4002 toast only; 3001 and 4001 also close the dialog,
     * finish the host and recheck login.
     */
    protected Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // obj always holds the tip string given to showToastTips.
            String str = (String) msg.obj;
            switch (msg.what) {
                case 2001:
                case 2002:
                    ToastUtil.showShortToast(mActivity, str);
                    break;
                case 3001:
                    ToastUtil.showShortToast(mActivity, str);
                    // The dialog is closed before the host finishes, and checkLogin runs last.
                    dismissDialog();
                    getActivity().finish();
                    gMcenter.checkLogin();
                    break;
                case 3002:
                    ToastUtil.showShortToast(mActivity, str);
                    break;
                case 4001:
                    ToastUtil.showShortToast(mActivity, str);
                    // Account-find success ends the flow the same way as a reset success.
                    dismissDialog();
                    getActivity().finish();
                    gMcenter.checkLogin();
                    break;
                case 4002:
                    ToastUtil.showShortToast(mActivity, str);
                    break;
                default:
                    break;
            }
        }
    };

    @Override
    public void onSuccess(int type, Object content) {
        // Each branch decodes the content with Utils.jsonDecoder, parses it as JSON and reads
        // "code", where 1 means success.
        switch (type) {
            // The code request, the reset and the account lookup each clear their
            // pending flag before parsing.
            case MarketAPI.ACTION_VERIFY_CODE: // 获取校验码
                getCode = false;
                ProgressDialogUtil.stopLoad();
                try {
                    if ((content != null)
                            && (content.toString().length() > 0)) {
                        String decode = Utils.jsonDecoder(content
                                .toString());
                        if (decode != null) {
                            JSONObject sendJson = new JSONObject(decode);
                            int status = sendJson.getInt("code");
                            if (status == 1) {
                                // The success text has the address appended to it.
                                showToastTips(
                                        2001,
                                        MResource
                                                .getStringByString(
                                                        mActivity,
                                                        "game_sdk_win_account_sendsuc")
                                                + bindAddress);
                            } else {
                                // Clearing oldTime lets a new code request go out without the
                                // 60-second wait, although the button countdown started on the
                                // click still runs.
                                oldTime = -1;
                                // An address containing '@' is treated as an email address; any
                                // other address gets the phone message.
                                if (bindAddress.indexOf("@") != -1) {
                                    // 邮箱未绑定的提示
                                    showToastTips(
                                            2002,
                                            MResource
                                                    .getStringByString(
                                                            mActivity,
                                                            "game_sdk_win_account_emailnobind"));
                                } else {
                                    // 手机未绑定的提示
                                    showToastTips(
                                            2002,
                                            MResource
                                                    .getStringByString(
                                                            mActivity,
                                                            "game_sdk_win_account_phonenobind"));
                                }
                            }
                        } else {
                            // A null decode result also clears oldTime and shows the send-error
                            // message. Null or empty content skips all of this and leaves oldTime
                            // set.
                            oldTime = -1;
                            showToastTips(
                                    2002,
                                    MResource
                                            .getStringByString(
                                                    mActivity,
                                                    "game_sdk_win_account_senderr"));
                        }
                    }
                } catch (Exception e) {
                    // A parse failure, such as a missing "code" key, clears oldTime but shows no
                    // toast.
                    oldTime = -1;
                    e.printStackTrace();
                }

                break;
            case MarketAPI.ACTION_PWD_RESET: // 重设密码
                // Cleared before parsing, so a failed parse still allows another reset attempt.
                pwdReset = false;
                ProgressDialogUtil.stopLoad();

                try {
                    if ((content != null)
                            && (content.toString().length() > 0)) {
                        String decode = Utils.jsonDecoder(content
                                .toString());
                        if (decode != null) {
                            JSONObject sendJson = new JSONObject(decode);
                            int status = sendJson.getInt("code");
                            // Status 1 posts 3001, which closes the flow. Status -2 has its own
                            // message key, and any other status gets the generic reset error. A
                            // null decode result shows nothing.
                            if (status == 1) {
                                showToastTips(
                                        3001,
                                        MResource.getStringByString(
                                                mActivity,
                                                "game_sdk_win_pass_resetsuc"));
                            } else if (status == -2) {
                                showToastTips(
                                        3002,
                                        MResource
                                                .getStringByString(
                                                        mActivity,
                                                        "game_sdk_win_pass_is_sample"));
                            } else {
                                showToastTips(
                                        3002,
                                        MResource
                                                .getStringByString(
                                                        mActivity, "game_sdk_win_pass_reseterr"));
                            }
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

                break;
            // Success posts 4001 with the address appended, and any other status posts 4002.
            case MarketAPI.ACTION_ACCOUNT_FIND: // 找回账号
                accountFind = false;
                ProgressDialogUtil.stopLoad();

                try {
                    if ((content != null)
                            && (content.toString().length() > 0)) {
                        String decode = Utils.jsonDecoder(content
                                .toString());
                        if (decode != null) {
                            JSONObject sendJson = new JSONObject(decode);
                            int status = sendJson.getInt("code");
                            if (status == 1) {
                                showToastTips(
                                        4001,
                                        MResource
                                                .getStringByString(
                                                        mActivity,
                                                        "game_sdk_win_pass_findaccountsuc")
                                                + bindAddress);
                            } else {
                                showToastTips(
                                        4002,
                                        MResource.getStringByString(
                                                mActivity,
                                                "game_sdk_win_pass_findaccounterr"));
                            }
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

                break;
            default:
                break;
        }
    }

    @Override
    public void onError(int type, int code) {
        // Errors only stop the loader and clear the pending flag, with no toast. oldTime is not
        // reset here, so the 60-second wait still applies after a failed code request.
        switch (type) {
            case MarketAPI.ACTION_VERIFY_CODE:
                getCode = false;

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
        }
    }

    //对话框显示
    public void showDialog(FragmentManager fragmentManager) {
        // commitAllowingStateLoss does not throw after the activity state is saved, but the add
        // can be lost. The tag is this instance's toString, so each instance gets its own tag.
        fragmentManager.beginTransaction().add(this, toString()).commitAllowingStateLoss();
    }

    //对话框关闭
    public void dismissDialog() {
        // getDialog is null before the fragment has built its dialog, and dismissing at that point
        // does nothing.
        if (getDialog() != null) {
            getDialog().dismiss();
        }
    }

    /* 定义一个倒计时的内部类 */
    class TimeCount extends CountDownTimer {
        public TimeCount(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);// 参数依次为总时长,和计时的时间间隔
        }

        @Override
        public void onFinish() {// 计时完毕时触发
            // onDestroy also calls this directly, to restore the label and clickability before
            // cancelling.
            btnRegainCode.setText(MResource.getStringByString(
                    mActivity, "game_sdk_win_pass_recheck"));
            btnRegainCode.setClickable(true);

        }

        @Override
        public void onTick(long millisUntilFinished) {// 计时过程
            // Called on each tick; for example, 30500 ms left shows as 30 followed by the seconds
            // text.
            btnRegainCode.setClickable(false);// 防止重复点击,一般计时的可以把所显示验证码的按钮点击事件屏蔽
            btnRegainCode.setText(millisUntilFinished
                    / 1000
                    + MResource.getStringByString(mActivity,
                    "game_sdk_time_second"));
        }
    }


}
