/*
 * Central SDK entry point for a game: a lazily created singleton that reads the app id and debug
 * flag from manifest meta-data and a channel from the installed APK, asks for runtime permissions,
 * and then requests server settings into a static ConfigInfo. Login checks, payment, role
 * reporting, logout and exit all run through it. Network replies come back through onSuccess and
 * onError, which parse JSON and post numeric codes to mHandle. mHandle turns each code into
 * listener calls, toasts, login state and notice dialogs. A bound FloatViewService owns the
 * floating ball, which is shown only to a logged-in user.
 */
package com.belnedor.sdk.center;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.support.v4.app.ActivityCompat;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;

import com.tencent.smtt.sdk.QbSdk;
import com.belnedor.sdk.LoginActivity;
import com.belnedor.sdk.PayActivity;
import com.belnedor.sdk.data.ConfigInfo;
import com.belnedor.sdk.data.RoleInfo;
import com.belnedor.sdk.data.SpModel;
import com.belnedor.sdk.listener.ExitGameListener;
import com.belnedor.sdk.listener.InitListener;
import com.belnedor.sdk.listener.LoginListener;
import com.belnedor.sdk.listener.LogoutListener;
import com.belnedor.sdk.listener.PayListener;
import com.belnedor.sdk.ui.TipToast;
import com.belnedor.sdk.util.ApiAsyncTask;
import com.belnedor.sdk.util.DeviceInfo;
import com.belnedor.sdk.util.FloatViewService;
import com.belnedor.sdk.util.MD5;
import com.belnedor.sdk.util.MarketAPI;
import com.belnedor.sdk.util.ProgressDialogUtil;
import com.belnedor.sdk.util.TextUtil;
import com.belnedor.sdk.util.ToastUtil;
import com.belnedor.sdk.util.UpdateManager;
import com.belnedor.sdk.util.Utils;
import com.belnedor.sdk.wallchannel.WalleChannelReader;
import com.belnedor.sdk.window.ExitDialog;
import com.belnedor.sdk.window.IdentityAuthDialog;
import com.belnedor.sdk.window.LoginDialog;
import com.belnedor.sdk.window.LoginTipDialog;
import com.belnedor.sdk.window.NoticeDialog;
import com.belnedor.sdk.window.PayWayDialog;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Registers itself as the ApiRequestListener for every MarketAPI call it makes, so all server
 * replies, whatever their action, arrive in this one instance's onSuccess or onError.
 */
public final class GMcenter implements ApiAsyncTask.ApiRequestListener {
    /**
     * Set through login or setLoginListener; each login outcome posted to mHandle is reported
     * here, including failures, which pass their code as a string to loginSuccessed.
     */
    private LoginListener loginListener;
    private LogoutListener logoutListener;
    /**
     * Static, so the pay-way dismiss callback and getPayListener always see the listener from the
     * most recent full pay call or setPayListeners.
     */
    private static PayListener payListener;
    /**
     * Set to 1 by every getInstance call, including the internal ones in getSessionId and the
     * notice methods, and reset to 0 by onDestroy, SystemExit and exitGame; getCenter leaves it
     * unchanged.
     */
    public static int isinit = 0;
    /**
     * 1 after handler case 1, 0 after case -10 or logout; pay, showFloatingView and the
     * third-party branch of checkLogin read it.
     */
    private int isLogin;
    /**
     * "1" means a plain account; "2", "3" and "4" select the sinalogin, qqlogin and wxlogin
     * request names in checkLogin.
     */
    private String loginType;
    /**
     * Becomes 1 as soon as bindService is called, before the connection is made, and returns to 0
     * in exitGame; showFloatingView requires it to be 1.
     */
    private int isconnectionservice = 0;
    /**
     * Written only by checkLogin, but read by both checkLogin and the full pay method to drop
     * calls that arrive within 500 ms of the last login check.
     */
    private long clickTime = 0;
    /**
     * Once-per-instance flags for notice mode 3: each dialog appears at most once for the life of
     * the singleton.
     */
    private boolean isShowIdentity = false;
    private boolean isShowBindingPhone = false;

    private String username;
    private String password;
    private int uid;
    /**
     * The three URLs stay null until an ACTION_GET_BAR_URL reply with code 1 fills them.
     */
    private String moreappUrl;
    private String bbsUrl;
    private String paylogUrl;
    /**
     * Kept so that a second pay call can dismiss a pay-way dialog that is still open before
     * replacing it.
     */
    private PayWayDialog payWayDialog;

    private ImageView splashView;
    private LinearLayout linear;
    private InitListener initListener;
    private ExitGameListener exitGameListener;
    /**
     * Created in the constructor with only the app id and coop id; the remaining fields are filled
     * by the login-key reply. Static, so other classes read it through getConfigInfo.
     */
    private static ConfigInfo configInfo;
    private RoleInfo roleInfo;

    /**
     * The context the singleton was first built with; checkLogin casts it to Activity when
     * mActivity is null.
     */
    private Context mCurrentContext;

    /**
     * Application context, used for service binding, SpModel reads and MarketAPI calls.
     */
    private static Context mContext;
    /**
     * Starts as the constructing context, cast to Activity; onCreate replaces it when given a
     * non-null activity.
     */
    private Activity mActivity;

    /**
     * Copy of the stored no-tips value, refreshed by both login and checkLogin.
     */
    private String ISNOTIPS;

    /**
     * Filled from the successful session reply in getSessionId.
     */
    private String birthday;
    private boolean isAuthentication;

    /**
     * The notice methods reach the current activity through this getter on the singleton.
     */
    public Activity getActivity() {
        Utils.E("getActivity");
        return mActivity;
    }

    public Context getContext() {
        Utils.E("getContext");
        return mCurrentContext;
    }

    /**
     * Request code for the permission prompt; onRequestPermissionsResult ignores results carrying
     * any other code.
     */
    private static final int PERMISSION_CODE = 10002;

    /**
     * Creates mHandle; Handler() with no Looper argument binds to the calling thread's Looper, so
     * the singleton must be created on a thread that has one, and every posted code is handled on
     * that thread.
     */
    private GMcenter() {
        mHandle = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                Utils.E("mHandle " + msg.what);
                // Codes: 1 and -1 come from a parsed login reply, -10 from an account the server
                // rejects, -2 from the network-error reply text, 5 and 4 from the settings request
                // succeeding or failing.
                switch (msg.what) {
                    case -10://账号不可用
                        // The failure is reported through loginSuccessed with "-10", login state
                        // is cleared and the floating ball is hidden, all only when a login
                        // listener is set; the toast and session clearing below run either way.
                        if (loginListener != null) {
                            loginListener.loginSuccessed("-10");
                            setIsLogin(0);

                            hideFloatingView(mActivity);
                        }

                        ToastUtil.showShortToast(mContext, MResource.getStringByString(mActivity, "game_sdk_win_login_unavailable"));
                        // Removing the stored session makes the next checkLogin take the
                        // login-screen path, because auto-login requires a non-empty session id.
                        clearSessionId();
                        break;

                    case -2:
                        ToastUtil.showShortToast(mContext, MResource.getStringByString(mActivity, "game_sdk_win_net_error"));
                        break;

                    case -4:
                        // Reports "1" to the listener without setting isLogin, showing a toast or
                        // opening the notice dialog.
                        if (loginListener != null) {
                            loginListener.loginSuccessed("1");

                        }
                        break;

                    case -1://登录失败
                        if (loginListener != null) {
                            // Unlike -10, isLogin and the floating ball are left as they were.
                            loginListener.loginSuccessed("-1");
                        }

                        ToastUtil.showShortToast(mContext, MResource.getStringByString(mActivity, "game_sdk_win_login_fail"));
                        clearSessionId();
                        break;

                    case 1://登录成功
                        // Stored login types 2, 3 and 4 greet the user with the saved third-party
                        // name; any other type uses msg.obj, which getSessionId sets to the stored
                        // user name.
                        if (!"4".equals(SpModel.getLoginType(mContext)) && !"3".equals(SpModel.getLoginType(mContext)) && !"2".equals(SpModel.getLoginType(mContext))) {
                            TipToast.getToast(mContext).showAtTop(MResource.getStringByString(mActivity, "game_sdk_win_login_back") + msg.obj.toString());
                        } else {
                            TipToast.getToast(mContext).showAtTop(MResource.getStringByString(mActivity, "game_sdk_win_login_back") + SpModel.getThirdPartName(mContext));
                        }

                        // isLogin is set before the listener runs, so a listener that calls pay or
                        // showFloatingView already sees the user as logged in.
                        setIsLogin(1);
                        if (loginListener != null) {
                            loginListener.loginSuccessed("1");
                        }

                        // Runs after every successful login, and the dialog appears only if the
                        // settings enable it.
                        showNoticeDialog();
                        break;

                    case 5:
                        if (initListener != null) {
                            // An app id of 0 is reported as failure code 1 naming 05YOUXI_APPID,
                            // even though the settings reply itself parsed.
                            if (configInfo.getAPPID() == 0) {
                                initListener.onFailure(1, String.format(MResource.getStringByString(mContext, "game_sdk_get_appid_error"), "05YOUXI_APPID"));
                                break;
                            }
                            initListener.onSuccess(0);
                        }
                        break;
                    case 4:
                        if (initListener != null) {
                            // The same app id check takes priority over the network code carried
                            // in arg1, which is 408 for a timeout or 500 for an unreadable reply.
                            if (configInfo.getAPPID() == 0) {
                                initListener.onFailure(1, String.format(MResource.getStringByString(mContext, "game_sdk_get_appid_error"), "05YOUXI_APPID"));
                                break;
                            }
                            initListener.onFailure(msg.arg1, (String) msg.obj);
                        }
                        break;

                    default:
                        break;

                }

            }

        };
    }

    /**
     * Null until the asynchronous bind completes and again after a disconnect or exitGame; the
     * float methods do nothing while it is null.
     */
    private FloatViewService mFloatViewService;
    private final ServiceConnection mServiceConnection = new ServiceConnection() {

        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            // Expects the binder to be a FloatViewServiceBinder, and hands the service whichever
            // activity is current when the connection arrives.
            mFloatViewService = ((FloatViewService.FloatViewServiceBinder) service).getService();
            Utils.E("onServiceConnected");
            mFloatViewService.init(mActivity);
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
            Utils.E("onServiceDisconnected");
            mFloatViewService = null;
        }


    };

    /**
     * Binds with BIND_AUTO_CREATE, which creates the service if needed; once a connection has
     * delivered the service, further calls return at once.
     */
    private void startService() {
        Utils.E("startService");
        if (mFloatViewService != null) {
            return;
        } else {
            try {
                Intent intent = new Intent(mContext, FloatViewService.class);
                mContext.bindService(intent, mServiceConnection, Context.BIND_AUTO_CREATE);
                // Marks that a bind was requested, even though the connection has not arrived yet.
                isconnectionservice = 1;
            } catch (Exception e) {
                // Exceptions from bindService are only logged, leaving isconnectionservice at its
                // previous value.
                Utils.E("startService " + e.toString());
            }
        }
    }

    /**
     * Double-checked creation under the class lock; the context argument is used only on the first
     * call and ignored afterwards.
     */
    public static GMcenter getCenter(Context mContext) {
        Utils.E("getCenter");
        if (mCenter == null) {
            synchronized (GMcenter.class) {
                if (mCenter == null) {
                    mCenter = new GMcenter(mContext);
                }
            }
        }
        return mCenter;
    }

    /**
     * Same lazy creation as getCenter, but it also sets isinit to 1 on every call.
     */
    public static GMcenter getInstance(Context mContext) {
        Utils.E("getInstance");
        if (mCenter == null) {
            synchronized (GMcenter.class) {
                if (mCenter == null) {
                    mCenter = new GMcenter(mContext);
                }
            }
        }
        isinit = 1;
        return mCenter;
    }

    private static GMcenter mCenter;

    /**
     * Calls this() first, so mHandle exists before any network callback started below can post to
     * it.
     */
    private GMcenter(Context context) {
        this();
        Utils.E("GMcenter");

        // Stored statically as the application context so that binding and preference work does
        // not depend on the activity's lifetime.
        mContext = context.getApplicationContext();

        // The cast throws ClassCastException if the first caller passes a context that is not an
        // Activity.
        mActivity = (Activity) context;

        mCurrentContext = context;

        try {

            ApplicationInfo appInfo = mContext.getPackageManager().getApplicationInfo(mContext.getPackageName(), PackageManager.GET_META_DATA);

            String ch = getChannel(mContext);
            // An empty channel becomes "1" before Utils.checkCoopId converts it to the coop id.
            if (ch == "") {
                ch = "1";
            }
            int coopid = Utils.checkCoopId(ch);
            int appid = Utils.checkInt(appInfo.metaData.get("05YOUXI_APPID"));

            // A debug_type of 1 turns on the process-wide Utils.sDebug flag; any other value turns
            // it off.
            if (Utils.checkInt(appInfo.metaData.get("debug_type")) == 1) {
                Utils.sDebug = true;
            } else {
                Utils.sDebug = false;
            }

            configInfo = new ConfigInfo("", appid, coopid);

            // On API 23 and above the settings request is sent from requestBasePermission or from
            // the permission result. Below 23 permissions are granted at install time, so it is
            // sent here directly.
            requestBasePermission();
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
                Utils.E("version codes less than 23");
                requestLoginKeyParam();

            }

            // Starts QbSdk's X5 environment with empty callbacks; any exception is swallowed so
            // that construction still completes.
            try {
                QbSdk.PreInitCallback cb = new QbSdk.PreInitCallback() {
                    @Override
                    public void onCoreInitFinished() {

                    }

                    @Override
                    public void onViewInitFinished(boolean b) {

                    }
                };
                QbSdk.initX5Environment(mContext, cb);
            } catch (Exception e) {
            }
        } catch (PackageManager.NameNotFoundException e) {
            // If the package lookup fails, configInfo keeps its previous value, which is null on
            // first construction, and no settings request is sent.
            e.printStackTrace();
        }
    }

    /**
     * Binds the floating-ball service and, once per instance, runs the update check; the check is
     * skipped if no activity is available.
     */
    public void onCreate(Activity mActivity) {
        Utils.E("onCreate");
        if (mActivity != null) {
            this.mActivity = mActivity;
        }
        startService();
        if (ischeck == 0) {
            if (this.mActivity != null) {
                UpdateManager mUpdateManager = new UpdateManager(this.mActivity);
                try {
                    mUpdateManager.checkUpdate(configInfo.getAPPID(), configInfo.getCOOPID());
                } catch (IOException e) {
                    e.printStackTrace();
                }
                ischeck = 1;
            }
        }
    }

    /**
     * Shared by onCreate and checkLogin so that the update check runs at most once per singleton.
     */
    private int ischeck = 0;

    /**
     * This hook and the start, resume, pause and stop hooks below take no action, so the host may
     * forward them freely.
     */
    public void onRestart(Activity mActivity) {

    }

    public void onStart(Activity mActivity) {

    }

    public void onResume(Activity mActivity) {

    }

    public void onPause(Activity mActivity) {

    }

    public void onStop(Activity mActivity) {

    }

    /**
     * Removes the floating view but keeps the service bound; only exitGame unbinds.
     */
    public void onDestroy(Activity mActivity) {
        Utils.E("onDestroy");
        if (mFloatViewService != null) {
            mFloatViewService.destroyFloat(mActivity);
        }
        isinit = 0;
    }

    public void onActivityResult(Activity mActivity, int requestCode, int resultCode, Intent data) {
        Utils.E("onActivityResult");
        Utils.E("requestCode = " + requestCode + " ,resultCode = " + resultCode);
        // Only the login dialog's request code is handled; the loading dialog is stopped before
        // the result is processed.
        if (requestCode == LoginDialog.LOGIN_REQUEST) {
            ProgressDialogUtil.stopLoad();
            thirdPartyLogin(requestCode, resultCode, data);

        }
    }


    /**
     * A null listener keeps the one already set. When login is closed by server setting only a
     * toast appears; otherwise saved credentials are loaded and the login screen opens.
     */
    public void login(Activity mActivity, LoginListener loginListener) {
        Utils.E("login:" + configInfo.getCLOSELOGIN());
        if (loginListener != null) {
            setLoginListener(loginListener);
        }
        if (configInfo.getCLOSELOGIN() == 1) {
            Utils.E("login CLOSE");
            ToastUtil.showShortToast(this.mActivity, MResource.getStringByString(this.mActivity, "game_sdk_win_account_closelogin"));
        } else {
            Utils.E("login OPEN");
            savedUsername = SpModel.getUserName(this.mActivity);
            password = SpModel.getPassword(this.mActivity);
            setISNOTIPS(SpModel.getNotips(this.mActivity));

            // Clears the in-memory user name, so getUsername returns null until the next session
            // reply sets it.
            setUsername(null);

            Intent it = new Intent(mActivity, LoginActivity.class);
            mActivity.startActivity(it);
        }
    }

    /**
     * Opens the payment activity with a fixed 0.01 amount and product name; it makes no login or
     * setting checks.
     */
    public void pay(Context context) {
        Intent mIntent = new Intent();
        mIntent.putExtra("rmb", 0.01f);
        mIntent.putExtra("productname", "TestProduct");

        mIntent.putExtra("appid", configInfo.getAPPID());
        mIntent.putExtra("coopid", configInfo.getCOOPID());
        mIntent.setClass(context, PayActivity.class);
        context.startActivity(mIntent);
    }

    /**
     * Same as the fixed variant, but uses the caller's amount and product name.
     */
    public void pay(Context context, float rmb, String productname) {
        Intent mIntent = new Intent();
        mIntent.putExtra("rmb", rmb);
        mIntent.putExtra("productname", productname);

        mIntent.putExtra("appid", configInfo.getAPPID());
        mIntent.putExtra("coopid", configInfo.getCOOPID());
        mIntent.setClass(context, PayActivity.class);
        context.startActivity(mIntent);
    }

    /**
     * Passes through five gates in order: the 500 ms debounce, the login check, the identity and
     * phone notices, the closepay setting, and then the pay-way dialog.
     */
    public void pay(final Context context, final float rmb, final String productname, String serverId, String roleId, String roleName, String cpOrderId, final PayListener payListener) {
        Utils.E("PAY: " + configInfo.getCLOSEPAY());
        Utils.E("configInfo: " + configInfo.toString());

        // clickTime is read but not written here. For example, checkLogin at t=1000 ms followed by
        // pay at t=1300 ms gives 300 < 500, so the pay is silently dropped.
        if ((System.currentTimeMillis() - clickTime) < 500) {

            return;
        }

        // When not logged in, the payment is abandoned and a login check starts; the caller must
        // call pay again after login succeeds.
        if (getIsLogin() == 0) {
            checkLogin();
            return;
        }

        // Short-circuits: if the identity dialog is shown, the phone-binding notice is not
        // evaluated on this call.
        if (showShiMingNotice() || showBindingPhoneNotice()) {
            return;
        }

        if (configInfo.getCLOSEPAY() == 1) {
            Utils.E("PAY CLOSE");
            ToastUtil.showShortToast(mActivity, MResource.getStringByString(mActivity, "game_sdk_win_account_closepay"));
        } else {
            Utils.E("PAY OPEN");
            GMcenter.payListener = payListener;

            Utils.E("PAY NEW");
            PopupWindow.OnDismissListener dismissListener = new PopupWindow.OnDismissListener() {

                @Override
                public void onDismiss() {
                    // Reads the static field at dismiss time, so a later pay call changes which
                    // listener receives payGoBack.
                    GMcenter.payListener.payGoBack();
                }
            };
            // Both branches create a new dialog; the first also dismisses one that is still
            // showing.
            if (payWayDialog != null && payWayDialog.getDialog() != null) {
                payWayDialog.dismissDialog();
                payWayDialog = new PayWayDialog();
            } else {
                payWayDialog = new PayWayDialog();
            }

            // The order passed is serverId, roleId, cpOrderId, roleName, which differs from this
            // method's own parameter order.
            payWayDialog.setParam("pay", 1, rmb, productname, serverId, roleId, cpOrderId, roleName, dismissListener);
            payWayDialog.showDialog(mActivity.getFragmentManager());

        }

    }

    /**
     * True while a login check request is in flight; cleared by the ACTION_CHECK_LOGIN branch of
     * onSuccess or onError, and blocks duplicate auto-login requests.
     */
    private boolean isDoLogin;

    /**
     * Debounced on clickTime: calls at 0 ms and 300 ms give only one run, while a call at 600 ms
     * proceeds and becomes the new reference.
     */
    public void checkLogin() {
        Utils.E("checkLogin");
        if ((System.currentTimeMillis() - clickTime) < 500) {
            return;
        }
        clickTime = System.currentTimeMillis();

        if (ischeck == 0) {
            if (mActivity != null) {
                UpdateManager mUpdateManager = new UpdateManager(mActivity);
                try {
                    mUpdateManager.checkUpdate(configInfo.getAPPID(), configInfo.getCOOPID());
                } catch (IOException e) {
                    e.printStackTrace();
                }
                ischeck = 1;
            }
        }


        // When the closelogin setting is 1, no request is sent and the listener gets no callback.
        if (configInfo.getCLOSELOGIN() == 1) {
            Utils.E("checkLogin CLOSE");
            ToastUtil.showShortToast(mActivity, MResource.getStringByString(mActivity, "game_sdk_win_account_closelogin"));
            return;
        } else {
            Utils.E("checkLogin OPEN");
            // The session id is captured before the asynchronous device lookups, so later changes
            // do not affect this check.
            final String sid = SpModel.getSessionId(mActivity);
            setLoginType(SpModel.getLoginType(mActivity));
            Utils.E("LoginType = " + SpModel.getLoginType(mActivity));
            savedUsername = SpModel.getUserName(mActivity);
            password = SpModel.getPassword(mActivity);
            setISNOTIPS(SpModel.getNotips(mActivity));

            // An empty stored type falls back to "1", the plain account path.
            if (TextUtil.isEmpty(loginType)) {
                setLoginType("1");
                Utils.E("checkLogin loginType");
            }

            // The request is built only after both the OAID and the IMEI callbacks have delivered
            // their values.
            DeviceInfo.getOAID(mActivity, new DeviceInfo.OAIDListener() {
                @Override
                public void onResult(String oaid) {
                    DeviceInfo.getIMEI(mActivity, new DeviceInfo.IMEIListener() {
                        @Override
                        public void onResult(String imei) {
                            Log.e("05you", "imei:" + imei);
                            String inputInfo = "";
                            // The request name follows loginType; every variant is passed through
                            // Utils.toEncode and then URL-encoded.
                            if (loginType.equals("2")) {
                                inputInfo = Utils.getJsonInfo("sinalogin", mActivity, savedUsername, password, oaid, imei, configInfo);
                                inputInfo = URLEncoder.encode(Utils.toEncode(inputInfo));
                                Utils.E("checkLogin NUMBER_2");
                            } else if (loginType.equals("3")) {
                                inputInfo = Utils.getJsonInfo("qqlogin", mActivity, savedUsername, password, oaid, imei, configInfo);
                                inputInfo = URLEncoder.encode(Utils.toEncode(inputInfo));
                                Utils.E("checkLogin NUMBER_3");
                            } else if (loginType.equals("4")) {//微信
                                inputInfo = Utils.getJsonInfo("wxlogin", mActivity, savedUsername, password, oaid, imei, configInfo, SpModel.getThirdPartId(mContext), SpModel.getThirdPartName(mContext));
                                inputInfo = URLEncoder.encode(Utils.toEncode(inputInfo));
                                Utils.E("checkLogin NUMBER_4");
                            } else {
                                inputInfo = Utils.getJsonInfo("login", mActivity, savedUsername, password, oaid, imei, configInfo);
                                inputInfo = URLEncoder.encode(Utils.toEncode(inputInfo));
                                Utils.E("checkLogin NUMBER_else");
                            }
                            // Auto-login needs both a saved session and the stored auto-login
                            // flag; otherwise the login screen opens.
                            if (!TextUtil.isEmpty(sid) && SpModel.isAutoLogin(mContext)) {
                                if (!isDoLogin) {

                                    // This test reads the stored login type, not the loginType
                                    // field.
                                    if ("4".equals(SpModel.getLoginType(mContext)) || "3".equals(SpModel.getLoginType(mContext)) || "2".equals(SpModel.getLoginType(mContext))) {
                                        // A third-party session is checked with the server only if
                                        // this instance already counts as logged in; otherwise the
                                        // login activity opens.
                                        if (isLogin != 0) {
                                            // 如果是第三方登录  直接走接口 校验
                                            MarketAPI.checkLogin(mContext, GMcenter.this, inputInfo);
                                            isDoLogin = true;
                                        } else {
                                            mActivity.startActivity(new Intent(mActivity, LoginActivity.class));
                                        }
                                        return;
                                    }
                                    // Plain account sessions are checked with the server whatever
                                    // isLogin holds.
                                    MarketAPI.checkLogin(mContext, GMcenter.this, inputInfo);
                                    isDoLogin = true;
                                }
                            } else {
                                if (mActivity != null) {
                                    login(mActivity, loginListener);
                                    Utils.E("checkLogin mActivity != null");
                                } else {
                                    // Falls back to the original context, which the cast requires
                                    // to be an Activity.
                                    login((Activity) mCurrentContext, loginListener);
                                    Utils.E("checkLogin mActivity == null");
                                }
                            }
                        }
                    });
                }
            });
            return;
        }
    }

    private String savedUsername;
    /**
     * Parses a login reply and posts code 1, -10 or -1 to mHandle. code starts at 567, so a reply
     * that cannot be parsed takes the failure branch.
     */
    private void getSessionId(String result) {
        JSONObject object = null;
        int code = 567;
        int uid = 0;

        try {
            object = new JSONObject(result);
            code = Utils.checkInt(object.get("code"));
            uid = Utils.checkInt(object.get("uid"));
        } catch (JSONException e) {
            e.printStackTrace();
            Utils.E("getSessionId object Error = " + e.getMessage());
        }

        String sessionId = null;
        String userName = null;

        // Any missing key throws inside this try, leaving later fields unset; the session, which
        // may be null, is still saved and message 1 still sent.
        if (code == 1) {
            try {
                if (object == null)
                    object = new JSONObject(result);

                sessionId = Utils.checkEmpty(object.get("sessionid"));
                userName = Utils.checkEmpty(object.get("username"));
                int isshiming = Utils.checkInt(object.get("isshiming"));
                configInfo.setISCHECK(Utils.checkInt(object.get("ischeck")));
                configInfo.setISSHIMING(Utils.checkInt(object.get("isshiming")));
                birthday = object.getString("birthday");
                // getInstance returns this same singleton here and, as a side effect, sets isinit
                // to 1.
                getInstance(mActivity).setBirthday(birthday);
                if (isshiming == 1) {
                    getInstance(mActivity).setAuthentication(true);
                } else {
                    getInstance(mActivity).setAuthentication(false);
                }
            } catch (JSONException e) {
                e.printStackTrace();
                Utils.E("sessionId Error = " + e.getMessage());
            }

            SpModel.setSessionId(mActivity, sessionId);
            // Remembers the login type under the key "<userName>_logintype"; for example, user
            // "abc" gets "abc_logintype".
            SpModel.setLoginTypeByUser(mActivity, userName + "_logintype", SpModel.getLoginType(mActivity));
            Utils.E(userName + "_logintype");
            Utils.E("LoginType = " + SpModel.getLoginType(mActivity));
            setUsername(userName);
            setUid(uid);

            Message m = new Message();
            m.what = code;
            // The stored user name rides in msg.obj for the welcome toast in handler case 1.
            m.obj = SpModel.getUserName(mActivity);
            mHandle.sendMessage(m);
        } else {
            try {
                if (object == null)
                    object = new JSONObject(result);
                int errorCode = object.getInt("code");

                Message m = new Message();
                // 如果是账号不可用的状态
                if (errorCode == -10) {
                    Utils.E("LOGIN_ERROR_UNAVAILABLE");
                    m.what = -10;
                    mHandle.sendMessage(m);
                    return;
                } else {// 账号验证失败
                    Utils.E("LOGIN_ERROR");
                    m.what = -1;
                    mHandle.sendMessage(m);
                }
            } catch (JSONException e) {
                e.printStackTrace();
                Utils.E(" Error = " + e.getMessage());
                mHandle.sendEmptyMessage(-1);
            }
        }
    }

    /**
     * URL-encodes the saved session id as UTF-8; if the encoding fails, an empty string is
     * returned.
     */
    public String getSid() {
        Utils.E("getSid");
        String sid = "";
        try {
            sid = URLEncoder.encode(SpModel.getSessionId(mActivity), "UTF-8");

        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
            Utils.E("getSid Error =" + e.getMessage());
        }
        return sid;
    }

    public void setLoginListener(LoginListener loginlistener) {
        this.loginListener = loginlistener;
    }

    public LoginListener getLoginListener() {
        return loginListener;
    }

    /**
     * Clears the session, tells the server, resets login state and the two notice-closed flags so
     * that notices can appear again, then reports "1". Any exception reports "-1" instead.
     */
    public void logout() {
        Utils.E("logout");
        try {
            SpModel.removeSessionId(mActivity);
            logoutServer(SpModel.getUserName(mActivity));
            setIsLogin(0);
            setUsername(null);
            SpModel.setCloseIdentityAuthNotice(mContext, false);
            SpModel.setCloseSafeNotice(mContext, false);
            if (loginListener != null) {
                loginListener.logoutSuccessed("1");
            }

            hideFloatingView(mActivity);
        } catch (Exception e) {
            if (loginListener != null) {
                loginListener.logoutSuccessed("-1");
            }
        }

    }

    /**
     * Removes only the stored session id; the user name, password and login type stay saved.
     */
    private void clearSessionId() {
        SpModel.removeSessionId(mActivity);
    }

    public LogoutListener getLogoutListener() {
        return logoutListener;
    }

    public void setLogoutListener(LogoutListener logoutlistener) {
        this.logoutListener = logoutlistener;
    }

    public int getIsLogin() {
        return isLogin;
    }

    public void setIsLogin(int isLogin) {
        this.isLogin = isLogin;
    }

    public String getUsername() {
        return this.username;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public String getLoginType() {
        return loginType;
    }

    public void setLoginType(String loginType) {
        this.loginType = loginType;
    }

    /**
     * Sends the request without waiting; onSuccess has no branch for its reply.
     */
    public void logoutServer(String username) {
        MarketAPI.logoutServer(mContext, this, username);
    }

    /**
     * The reply sets the three bar URLs only when its code is 1.
     */
    public void getbarUrl() {//请求获取各种URL
        MarketAPI.getBarUrl(mContext, this, "" + configInfo.getAPPID());
    }

    /**
     * areaId is sent alongside the RoleInfo rather than stored in it, and the request carries the
     * current encoded session id.
     */
    public void submitRoleInfo(String serverid, String serverName, String roleid, String roleName, String rolelevel, String rolectime, String power, String areaId) {
        Utils.E("submitRoleInfo");
        roleInfo = new RoleInfo();
        roleInfo.setAppid(configInfo.getAPPID());
        roleInfo.setServerid(serverid);
        roleInfo.setServername(serverName);
        roleInfo.setRoleid(roleid);
        roleInfo.setRolelevel(rolelevel);
        roleInfo.setRolename(roleName);
        roleInfo.setRolectime(rolectime);
        roleInfo.setPower(power);


        MarketAPI.submitRoleinfo(mContext, this, roleInfo, getSid(), areaId);
    }

    public String getMoreappUrl() {
        return moreappUrl;
    }

    public void setMoreappUrl(String moreappUrl) {
        this.moreappUrl = moreappUrl;
    }

    public String getBbsUrl() {
        return bbsUrl;
    }

    public void setBbsUrl(String bbsUrl) {
        this.bbsUrl = bbsUrl;
    }

    public String getPaylogUrl() {
        return paylogUrl;
    }

    public void setPaylogUrl(String paylogUrl) {
        this.paylogUrl = paylogUrl;
    }

    /**
     * Returns null if the constructor has never run or its package lookup failed on first
     * construction.
     */
    public static ConfigInfo getConfigInfo() {

        return configInfo;
    }

    public static PayListener getPayListener() {

        return payListener;
    }

    public void setPayListeners(PayListener payListener) {

        GMcenter.payListener = payListener;
    }

    public int getUid() {
        return uid;
    }

    public void setUid(int uid) {
        this.uid = uid;
    }

    /**
     * Tries the Walle channel first; otherwise it scans the APK for an entry whose name contains
     * "yyjiachannel" and keeps the text after the first underscore.
     */
    public static String getChannel(Context context) {
        String channel = WalleChannelReader.getChannel(context);
        if (channel != null && channel.length() > 0) {
            return channel;
        }
        // sourceDir is the path of the installed APK, which is opened as a zip archive.
        String sourceDir = context.getApplicationInfo().sourceDir;

        channel = "";
        ZipFile zipfile = null;
        try {
            zipfile = new ZipFile(sourceDir);
            Enumeration<?> entries = zipfile.entries();
            while (entries.hasMoreElements()) {
                ZipEntry entry = ((ZipEntry) entries.nextElement());
                String entryName = entry.getName();
                // The first matching entry wins and the scan stops, so any later matches are
                // ignored.
                if (entryName.indexOf("yyjiachannel") != -1) {
                    channel = entryName;
                    break;
                }
            }
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (zipfile != null) {
                try {
                    zipfile.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }

        // the channel is the part of the entry name after the first "_"
        String[] ss = channel.split("_");
        // An entry named "META-INF/yyjiachannel_1024" splits into two parts and yields "1024";
        // "META-INF/yyjiachannel_a_b" yields "a_b"; a name with no underscore yields "".
        if (null == ss) {
            channel = "";
        } else if (ss.length < 2) {
            channel = "";
        } else {
            int index = channel.indexOf("_");
            if (index != -1)
                channel = channel.substring(index + 1);
        }

        return channel;
    }

    public InitListener getInitListener() {
        return initListener;
    }

    public void setInitListener(InitListener listener) {
        this.initListener = listener;
    }

    public ExitGameListener getExitGameListener() {
        return exitGameListener;
    }

    public void setExitGameListener(ExitGameListener exitGameListener) {
        this.exitGameListener = exitGameListener;
    }

    /**
     * Assigned in the no-argument constructor; all server results are posted through it.
     */
    private Handler mHandle;

    @Override
    public void onSuccess(int action, Object object) {
        // Only login checks, settings and bar URLs are handled; replies for other actions are
        // ignored.
        switch (action) {
            case MarketAPI.ACTION_CHECK_LOGIN:
                // The flag is cleared before parsing, so a new check can start even if this reply
                // fails.
                isDoLogin = false;
                if (object != null && object.toString().length() > 0) {
                    try {
                        if (object != null && object.toString().length() > 0) {
                            // A reply equal to the network-error string resource posts -2;
                            // anything else is decoded with Utils.jsonDecoder and handed to
                            // getSessionId. An empty reply posts nothing.
                            if (object.toString().equals(MResource.getStringByString(mActivity, "game_sdk_win_net_error"))) {
                                Message m = new Message();
                                m.what = -2;
                                mHandle.sendMessage(m);
                            } else {
                                getSessionId(Utils.jsonDecoder(object.toString()));
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        Utils.E("Login Result Failure = " + e.getMessage());
                    }

                }
                break;
            case MarketAPI.ACTION_GET_LOGIN_KEY_PARAM:
                if (object != null && object.toString().length() > 0) {
                    try {
                        // Any missing or wrongly typed key jumps to the catch below; fields
                        // assigned before it keep their new values.
                        JSONObject obj = new JSONObject(object.toString());
                        configInfo.setBBS(Utils.checkInt(obj.get("bbs")));
                        configInfo.setKEFU(Utils.checkEmpty(obj.get("kefu")));
                        configInfo.setISUSEONEREGISTER(Utils.checkInt(obj.get("oneregister")));
                        configInfo.setISUSEPHONEREGISTER(Utils.checkInt(obj.get("phoneregister")));
                        configInfo.setMANAGE(Utils.checkInt(obj.get("manage")));
                        configInfo.setMOREAPP(Utils.checkInt(obj.get("moreapp")));
                        configInfo.setPACK(Utils.checkInt(obj.get("pack")));
                        configInfo.setPAYLOG(Utils.checkInt(obj.get("paylog")));
                        configInfo.setQQ_APPID(Utils.checkEmpty(obj.get("qq_appid")));
                        configInfo.setQQ_APPSECRET(Utils.checkEmpty(obj.get("qq_appsecret")));
                        configInfo.setSINA_APPID(Utils.checkEmpty(obj.get("sina_appid")));
                        configInfo.setSINA_APPSECRET(Utils.checkEmpty(obj.get("sina_appsecret")));
                        configInfo.setTHIRDSTATUS(Utils.checkInt(obj.get("thirdstatus")));
                        configInfo.setQQ_LOGIN_STATUS(Utils.checkInt(obj.get("qqlogin")));
                        configInfo.setWEIBO_LOGIN_STATUS(Utils.checkInt(obj.get("weibologin")));
                        configInfo.setWEIXIN_LOGIN_STATUS(Utils.checkInt(obj.get("weixinlogin")));
                        configInfo.setCLOSELOGIN(Utils.checkInt(obj.get("closelogin")));
                        configInfo.setCLOSEPAY(Utils.checkInt(obj.get("closepay")));
                        configInfo.setCLOSEREG(Utils.checkInt(obj.get("closereg")));
                        configInfo.setISSHIMING(Utils.checkInt(obj.get("isshiming")));
                        configInfo.setISOPENSHIMING(Utils.checkInt(obj.get("isopenshiming")));
                        configInfo.setGongGaoStatus(Utils.checkInt(obj.get("gonggaostatus")));
                        configInfo.setGongGaoUrl(Utils.checkEmpty(obj.get("gonggaourl")));
                        configInfo.setISBANDINGPHONE(Utils.checkInt(obj.get("isbandingphone")));
                        /**客服字段**/
                        configInfo.setShowCustomerServiceCenter(obj.getBoolean("isShowCustomerServiceCenter"));
                        configInfo.setGAME_VERSION(Utils.checkEmpty(obj.get("gversion")));
                        configInfo.setGAME_SUSPENSIONBALL(Utils.checkEmpty(obj.get("suspensionBall")));
                        configInfo.setISUSEUNIONID(Utils.checkEmpty(obj.get("isUseUnionId")));
                        configInfo.setQQ_LOGIN_URL(Utils.checkEmpty(obj.get("qqloginurl")));
                        Message m = new Message();
                        // Code 5 leads the handler to call onSuccess(0) on the init listener,
                        // provided the app id is not 0.
                        m.what = 5;
                        mHandle.sendMessage(m);
                    } catch (Exception e) {
                        Utils.E("  ACTION_GET_LOGIN_KEY_PARAM  " + e.toString());
                        e.printStackTrace();

                        // On a bad reply, one-tap register, phone register, manage and paylog are
                        // switched on, and failure code 500 is posted.
                        configInfo.setISUSEONEREGISTER(1);
                        configInfo.setISUSEPHONEREGISTER(1);
                        configInfo.setMANAGE(1);
                        configInfo.setPAYLOG(1);

                        Message m = mHandle.obtainMessage();
                        m.obj = MResource.getStringByString(mContext, "game_sdk_server_return_data_error");
                        m.arg1 = 500;
                        m.what = 4;
                        mHandle.sendMessage(m);
                    }
                }
                break;

            case MarketAPI.ACTION_GET_BAR_URL:
                if (object != null && object.toString().length() > 0) {
                    try {
                        JSONObject obj = new JSONObject(object.toString());
                        int code = Utils.checkInt(obj.get("code"));
                        // Codes other than 1, and parse errors, leave the previous URLs unchanged.
                        if (code == 1) {

                            setBbsUrl(Utils.checkEmpty(obj.get("bbsUrl")));
                            setMoreappUrl(Utils.checkEmpty(obj.get("moreappUrl")));
                            setPaylogUrl(Utils.checkEmpty(obj.get("paylogUrl")));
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
    public void onError(int action, int statusCode) {
        Utils.E("onError  " + action + "  " + statusCode);

        switch (action) {
            case MarketAPI.ACTION_CHECK_LOGIN:
                // A failed login check only clears the flag; no listener callback and no toast
                // follow.
                isDoLogin = false;
                break;

            case MarketAPI.ACTION_GET_LOGIN_KEY_PARAM:
                // Applies the same defaults as a bad reply, but reports code 408 with the timeout
                // text.
                configInfo.setISUSEONEREGISTER(1);
                configInfo.setISUSEPHONEREGISTER(1);
                configInfo.setMANAGE(1);
                configInfo.setPAYLOG(1);

                Message msg = mHandle.obtainMessage();
                msg.what = 4;
                msg.arg1 = 408;
                msg.obj = MResource.getStringByString(mContext, "game_sdk_net_time_out");
                mHandle.sendMessage(msg);
                break;
            default:
                break;
        }
    }

    public String getISNOTIPS() {
        return ISNOTIPS;
    }

    public void setISNOTIPS(String iSNOTIPS) {
        ISNOTIPS = iSNOTIPS;
    }

    /**
     * Builds a full-screen image inside a layout, using the application context; the dialog is
     * created on the first call and shown again on later ones.
     */
    public void showSplash() {
        splashView = new ImageView(mContext);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
        splashView.setLayoutParams(params);
        splashView.setBackgroundResource(MResource.getIdByName(mContext, "drawable", "belnedor_splash"));
        splashView.setVisibility(View.VISIBLE);

        linear = new LinearLayout(mContext);
        LinearLayout.LayoutParams linearParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
        linear.setLayoutParams(linearParams);
        linear.addView(splashView);

        if (dialog == null) {
            dialog = new Dialog(mContext, MResource.getIdByName(mContext, "style", "game_sdk_plugin_splash"));
            dialog.setContentView(linear);
            dialog.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
            dialog.getWindow().setGravity(Gravity.TOP);
            // API 19 and above use a TYPE_TOAST window; older versions use TYPE_PHONE.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                dialog.getWindow().setType(WindowManager.LayoutParams.TYPE_TOAST);
            } else {
                dialog.getWindow().setType(WindowManager.LayoutParams.TYPE_PHONE);
            }
        }
        if (dialog.getWindow() != null) {
            dialog.show();
        }
    }

    /**
     * Reused by every showSplash call; closeSplash dismisses it without clearing it.
     */
    private Dialog dialog = null;

    /**
     * Dismisses the splash after one second on the Timer's own thread, then cancels the timer so
     * that its thread ends.
     */
    public void closeSplash() {
        final Timer timer = new Timer();
        TimerTask task = new TimerTask() {

            @Override
            public void run() {
                if (dialog != null && dialog.getWindow() != null) {
                    dialog.dismiss();
                }
                timer.cancel();
            }
        };
        timer.schedule(task, 1 * 1000);
    }

    /**
     * Shows the ball only if a bind was requested, the service has connected, the user is logged
     * in and the suspensionBall setting is "1".
     */
    public void showFloatingView(Activity mActivity) {
        Utils.E("showFloatingView");
        if (isconnectionservice == 1) {
            if (mFloatViewService != null) {
                if (isLogin == 1 && configInfo.getGAME_SUSPENSIONBALL().equals("1")) {
                    mFloatViewService.showFloat(mActivity);
                }
            }
        }
    }

    public void hideFloatingView(Activity mActivity) {
        if (mFloatViewService != null) {
            mFloatViewService.hideFloat(mActivity);
        }
    }

    /**
     * Resets isinit and then ends the whole process with System.exit(0).
     */
    public static void SystemExit() {
        Utils.E("SystemExit");
        try {
            isinit = 0;
            System.exit(0);
        } catch (Exception e) {
        }
    }

    public void exitDialog(Activity mActivity) {
        new ExitDialog().show(mActivity);
    }

    /**
     * Removes the float, stops and unbinds the service, and resets both flags. If unbindService
     * throws, for example when no binding exists, the error is logged and isinit keeps its value.
     */
    public void exitGame(Activity mActivity) {
        Utils.E("exitGame");
        try {
            if (mFloatViewService != null) {
                Utils.E("exitGame222");
                mFloatViewService.destroyFloat(mActivity);
                mFloatViewService.stopSelf();
                mFloatViewService = null;
                mContext.unbindService(mServiceConnection);
                isconnectionservice = 0;
            } else {
                Utils.E("exitGame3333");
                mFloatViewService = null;
                mContext.unbindService(mServiceConnection);
                isconnectionservice = 0;
            }
            isinit = 0;
        } catch (Exception e) {
            Utils.E("exitGame:" + e.toString());
        }

    }

    /**
     * On RESULT_OK with action "onComplete" and a non-empty uid, a local session is built from the
     * uid; uid must be at least 12 characters long for the substring calls.
     */
    private void thirdPartyLogin(int requestCode, int resultCode, Intent data) {
        if (resultCode == Activity.RESULT_OK) {
            String action = data.getStringExtra("action");
            String uid = data.getStringExtra("uid");

            if ("onComplete".equals(action) && !TextUtil.isEmpty(uid)) {
                if (action.equals("onComplete")) {
                    setLoginType("4");
                    // The in-memory name uses the full uid, while the stored name uses only the
                    // first 12 characters of uid.
                    setUsername("wx" + "_" + uid);
                    // Stores the first 12 hex characters of the uid's MD5 as the password and the
                    // full MD5 as the session id.
                    SpModel.setPassword(mActivity, MD5.toMd5(uid.getBytes()).substring(0, 12));
                    SpModel.setSessionId(mActivity, MD5.toMd5(uid.getBytes()));
                    SpModel.setUserName(mActivity, "wx" + "_" + uid.substring(0, 12));
                    SpModel.setLoginType(mActivity, "4");
                    SpModel.setLoginTypeByUser(mActivity, "wx" + "_" + uid.substring(0, 12) + "_logintype", "4");
                    SpModel.setThirdPartId(mActivity, uid);
                    Utils.E("thirdPartyLogin onComplete");
                }
            }
        }
        // Runs whether or not the result succeeded; with no stored session it falls through to the
        // login screen, and it may be dropped by the 500 ms debounce.
        checkLogin();
        Utils.E("thirdPartyLogin End");
    }


    /**
     * Returns true when the identity dialog is shown, which blocks pay. A nonzero ISSHIMING is
     * remembered per stored user, and once it is remembered the dialog never appears for that
     * user.
     */
    private boolean showShiMingNotice() {
        if (getConfigInfo().getISSHIMING() != 0) {
            SpModel.setShiMingByUser(mActivity, SpModel.getUserName(mActivity), true);
        }

        if (!SpModel.getShiMingByUser(mContext, SpModel.getUserName(mContext))) {
            // Mode 2 shows the dialog on every pay until verified; mode 3 blocks only the first
            // pay of the instance; modes 0 and 1 never show it.
            if (getConfigInfo().getISOPENSHIMING() > 1 && !SpModel.isCloseIdentityAuthNotice(mActivity)) {
                if (getConfigInfo().getISOPENSHIMING() != 3) {
                    new IdentityAuthDialog().show(getInstance(mActivity).getActivity());
                    return true;
                } else {
                    if (!isShowIdentity) {
                        new IdentityAuthDialog().show(getInstance(mActivity).getActivity());
                        isShowIdentity = true;
                        return true;
                    }
                }
            }
        }

        return false;
    }

    private boolean showBindingPhoneNotice() {
        // Same scheme as the identity notice, driven by ISCHECK and ISBANDINGPHONE and the stored
        // close-safe-notice flag.
        if (getConfigInfo().getISCHECK() != 0) {
            SpModel.setBindingPhoneByUser(mActivity, SpModel.getUserName(mActivity), true);
        }

        if (!SpModel.getBindingPhoneByUser(mContext, SpModel.getUserName(mContext))) {
            if (getConfigInfo().getISBANDINGPHONE() > 1 && !SpModel.isCloseSafeNotice(mActivity)) {
                if (getConfigInfo().getISBANDINGPHONE() != 3) {
                    new LoginTipDialog().show(getInstance(mActivity).getActivity());
                    return true;
                } else {
                    // In mode 3, if the identity dialog was already shown in this instance, the
                    // phone notice counts as shown and is skipped.
                    if (isShowIdentity) {
                        isShowBindingPhone = true;
                    }
                    if (!isShowBindingPhone) {
                        new LoginTipDialog().show(getInstance(mActivity).getActivity());
                        isShowBindingPhone = true;
                        return true;
                    }
                }
            }
        }

        return false;
    }

    /**
     * Shown when the announcement status is 1 and its URL is non-empty; handler case 1 ignores the
     * return value.
     */
    private boolean showNoticeDialog() {
        if (configInfo.getGongGaoStatus() == 1 && !TextUtil.isEmpty(configInfo.getGongGaoUrl())) {
            NoticeDialog noticeDialog = new NoticeDialog();
            noticeDialog.show(mActivity, false);
            return true;
        }
        return false;
    }

    /**
     * Shows at most one dialog, with identity first; it checks only the settings and the close
     * flags, not the per-user or once-per-instance flags.
     */
    public void showLoginNotice() {
        if (getConfigInfo().getISSHIMING() == 0 && getConfigInfo().getISOPENSHIMING() > 1 && !SpModel.isCloseIdentityAuthNotice(mContext)) {
            new IdentityAuthDialog().show(mActivity);
        } else if (getConfigInfo().getISCHECK() == 0 && getConfigInfo().getISBANDINGPHONE() > 1 && !SpModel.isCloseSafeNotice(mContext)) {
            new LoginTipDialog().show(mActivity);
        }
    }

    /**
     * Sends the settings request with empty user name and password once both device ids are known;
     * the reply arrives in onSuccess as ACTION_GET_LOGIN_KEY_PARAM.
     */
    private void requestLoginKeyParam() {
        DeviceInfo.getOAID(mActivity, new DeviceInfo.OAIDListener() {
            @Override
            public void onResult(String oaid) {
                DeviceInfo.getIMEI(mActivity, new DeviceInfo.IMEIListener() {
                    @Override
                    public void onResult(String imei) {
                        String inputInfo = Utils.getJsonInfo2("getloginkey", mActivity, "", "", oaid, imei, configInfo);
                        inputInfo = URLEncoder.encode(Utils.toEncode(inputInfo));
                        MarketAPI.getLoginKeyParams(mActivity, GMcenter.this, "", inputInfo);
                    }
                });
            }
        });
    }

    /**
     * The host must forward its permission results here. With four grants the settings are
     * requested; any denial, or an empty result, ends the process.
     */
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        List<String> granteds = new ArrayList<String>();
        List<String> denies = new ArrayList<String>();

        if (requestCode == PERMISSION_CODE) {
            for (int i = 0; i < permissions.length; i++) {
                if (grantResults[i] == PackageManager.PERMISSION_GRANTED) {
                    granteds.add(permissions[i]);
                } else {
                    denies.add(permissions[i]);
                }
            }
            if (granteds.size() != 0 && denies.size() == 0) {
                requestLoginKeyParam();
            } else {
                System.exit(0);
            }
        }

    }


    /**
     * Asks for all four permissions together if any one is missing; if all are held, it requests
     * the settings straight away. Below API 23 it does nothing.
     */
    private void requestBasePermission() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            String[] permissions = {
                    Manifest.permission.WRITE_EXTERNAL_STORAGE,
                    Manifest.permission.READ_EXTERNAL_STORAGE,
                    Manifest.permission.CALL_PHONE,
                    Manifest.permission.READ_PHONE_STATE
            };

            if (!checkPermission(permissions)) {
                mActivity.requestPermissions(permissions, PERMISSION_CODE);
            } else {

                Log.e("tag", "requestLoginKeyParam");
                requestLoginKeyParam();

            }
        }
    }

    /**
     * Stops at the first permission not granted; an empty array returns true.
     */
    public boolean checkPermission(String[] permissions) {
        for (String permission : permissions) {
            if (ActivityCompat.checkSelfPermission(mActivity, permission) != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }

    public String getBirthday() {
        return birthday;
    }

    public void setBirthday(String birthday) {
        this.birthday = birthday;
    }

    public boolean isAuthentication() {
        return isAuthentication;
    }

    public void setAuthentication(boolean isAuthentication) {
        this.isAuthentication = isAuthentication;
    }

    public boolean isCheckPermission(String permission, int pid, int uid) {

        return false;
    }

    public int checkPermission(String permission, int pid, int uid) {
        return 0;
    }

    public String getSdkVersion() {
        return "6.0";
    }

}
