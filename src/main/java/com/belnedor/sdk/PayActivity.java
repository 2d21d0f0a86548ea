/*
 * Shows a checkout screen for one product, fetches the account balance and hands the order to a
 * web pop-up for payment. onCreate picks a layout by orientation and fills the labels from intent
 * extras and shared preferences. initUI wires the buttons and, when a session id is stored, starts
 * a balance request with this activity as the ApiRequestListener. Replies come back through
 * onSuccess and onError, which post messages to mHandler so updateyue and the toasts run on the
 * main thread. A separate Alipay path builds, RSA-signs and submits an order string on a worker
 * thread and reports through the same handler.
 */
package com.belnedor.sdk;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alipay.sdk.app.PayTask;
import com.belnedor.sdk.center.GMcenter;
import com.belnedor.sdk.center.MResource;
import com.belnedor.sdk.listener.PayListener;
import com.belnedor.sdk.sign.PayResult;
import com.belnedor.sdk.sign.SignUtils;
import com.belnedor.sdk.util.ApiAsyncTask;
import com.belnedor.sdk.util.MarketAPI;
import com.belnedor.sdk.util.ProgressDialogUtil;
import com.belnedor.sdk.util.ToastUtil;
import com.belnedor.sdk.util.Utils;
import com.belnedor.sdk.window.ToolBarWebPopWindow;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.Random;

import org.json.JSONException;
import org.json.JSONObject;

public class PayActivity extends Activity implements ApiAsyncTask.ApiRequestListener {
    // 创建支付宝，回调标记
    static final int MSG_PAY_RESULT = 100;
    // 商业PID（合作伙伴ID）
    public static final String PARTNER = "XXXXX";
    // 商家的支付宝账号
    public static final String SELLER = "XXXX@merchant.example";
    // 商家的RSA私钥
    public static final String RSA_PRIVATE = "XXXXXXXXXXXXX";
    // 商家的RSA公钥
    public static final String RSA_PUBLIC = "XXXXXXXXXXXXXXX";
    // end 支付宝------------------------------------------------------------------
    private static final int SDK_PAY_FLAG = 1;
    /**
     * Codes posted to mHandler: SDK_GET_YUE carries no payload and reads the yue field, and
     * SDK_GET_YUE_FINAL reports a failed balance query.
     */
    private static final int SDK_CHECK_FLAG = 2;
    private static final int SDK_GET_YUE = 3;
    private static final int SDK_GET_YUE_FINAL = 4;
    private static final int SDK_GET_BACK = 5;
    /**
     * Static reference to the most recently created instance, set in onCreate and used as context
     * and listener for requests and for the pop-up window.
     */
    public static PayActivity _instance;
    private GMcenter mGMcenter;
    private String mProductname;
    private String serverId;
    private String charId;
    private String callbackInfo;
    private String cporderid;
    /**
     * Product price from the "rmb" extra, 1 when the extra is absent.
     */
    private float mMoney_rmb;
    private TextView tv_rmb;
    private TextView tv_rmb1;
    private TextView tv_user;
    private TextView tv_user1;
    private TextView tv_spm;
    private TextView tv_paymoney1;
    private TextView tv_paymoney;
    private TextView tv_yue;
    private TextView tv_goodsName1;
    private TextView tv_goodsName;
    private TextView tv_yue1;
    private Button mBtnBack;
    private Button mBtnPay;
    private RelativeLayout relativeLayout;
    private LinearLayout tv_yues;
    private EditText mTokenIdEdx;
    private TextView mTv_create_order;
    /**
     * Set while a request of that kind is in flight and cleared in onSuccess or onError, so
     * repeated calls do not send a duplicate request.
     */
    private boolean getOrderId;
    private boolean getBalance;
    /**
     * Balance from the server's "money" field; it stays 0 until a balance query succeeds.
     */
    private float yue;
    private CheckBox useyue;
    private String username;
    private ToolBarWebPopWindow instance;
    /**
     * The handler is created on the thread that constructs the activity, so messages sent from the
     * payment thread or from request callbacks run handleMessage on that thread, where views may
     * be touched.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            String resultInfo = "";
            switch (msg.what) {
                case MSG_PAY_RESULT:
                    // 支付宝返回此次支付结果
                    String rawResult = (String) msg.obj;
                    String statusCode = null;
                    String info = null;
                    String result = null;
                    // If the JSON is malformed or a key is missing, the exception is only printed
                    // and the unread fields stay null, so the dialog shows "null" for them.
                    try {
                        JSONObject object = new JSONObject(rawResult);
                        statusCode = object.getString("statusCode");
                        info = object.getString("info");
                        result = object.getString("result");
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    resultInfo = "statusCode = " + statusCode + ", info = " + info + ", result = " + result;
                    // The dialog is not cancelable, so it closes only through its button, whose
                    // listener adds nothing to the default dismissal.
                    new AlertDialog.Builder(PayActivity.this)
                            .setTitle(MResource.getStringByString(PayActivity.this, "game_sdk_win_tool_payresult"))
                            .setMessage(resultInfo)
                            .setPositiveButton(MResource.getStringByString(PayActivity.this, "game_sdk_win_alert_sure"), new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                }
                            }).setCancelable(false).create().show();
                    break;
                case SDK_PAY_FLAG:
                    // PayResult parses the raw Alipay result string, and only resultStatus decides
                    // which message is toasted.
                    PayResult payResult = new PayResult((String) msg.obj);
                    String resultStatus = payResult.resultStatus;
                    // 判断resultStatus 为9000则代表支付成功
                    if (TextUtils.equals(resultStatus, "9000")) {
                        resultInfo = MResource.getStringByString(PayActivity.this, "game_sdk_win_tool_paysuc");
                        ToastUtil.showShortToast(PayActivity.this, resultInfo);

                    } else if (TextUtils.equals(resultStatus, "8000")) {
                        // 支付结果确认中
                        resultInfo = MResource.getStringByString(PayActivity.this, "game_sdk_win_tool_paying");
                        ToastUtil.showShortToast(PayActivity.this, resultInfo);
                    } else {
                        // 该笔订单支付失败或被用户主动放弃。
                        resultInfo = MResource.getStringByString(PayActivity.this, "game_sdk_win_tool_payerr");
                        ToastUtil.showShortToast(PayActivity.this, resultInfo);
                    }
                    break;

                case SDK_CHECK_FLAG:
                    // msg.obj is appended to the localized text, so whatever object is posted with
                    // this code is shown through its toString.
                    ToastUtil.showShortToast(PayActivity.this, MResource.getStringByString(PayActivity.this, "game_sdk_win_tool_checkinfo") + msg.obj);
                    break;
                case SDK_GET_YUE:
                    updateyue();
                    break;
                case SDK_GET_YUE_FINAL:
                    ToastUtil.showShortToast(PayActivity.this, MResource.getStringByString(PayActivity.this, "game_sdk_win_tool_query_balance_error"));
                    break;
                default:
                    break;
            }
        }

    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        _instance = this;
        mGMcenter = GMcenter.getInstance(this);
        // Landscape uses the "_hp" layout. Both layouts must contain every id looked up below and
        // in initUI, or the casts and setText calls fail.
        if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
            setContentView(MResource.getIdByName(getApplication(), "layout", "game_sdk_activity_main2_hp"));
        } else {
            setContentView(MResource.getIdByName(getApplication(), "layout", "game_sdk_activity_main2"));
        }
        tv_rmb = getTextView("id", "game_sdk_tv_rmb");
        tv_rmb1 = getTextView("id", "game_sdk_tv_rmb1");
        tv_user = getTextView("id", "game_sdk_tv_user");
        tv_user1 = getTextView("id", "game_sdk_tv_user1");
        tv_spm = getTextView("id", "game_sdk_tv_spm");
        tv_goodsName = getTextView("id", "game_sdk_tv_goodsName");
        tv_goodsName1 = getTextView("id", "game_sdk_tv_goodsName1");
        tv_paymoney1 = getTextView("id", "game_sdk_tv_paymoney1");
        tv_paymoney = getTextView("id", "game_sdk_tv_paymoney");
        tv_yue = getTextView("id", "game_sdk_tv_yue");
        tv_yue1 = getTextView("id", "game_sdk_tv_yue1");
        Intent intent = getIntent();
        // Shows the price with the unit suffix, so a missing "rmb" extra shows "1.0".
        tv_rmb.setText(Float.toString(intent.getFloatExtra("rmb", 1f)) + MResource.getStringByString(this, "game_sdk_win_tool_danwei"));
        tv_rmb1.setText(MResource.getStringByString(this, "game_sdk_win_tool_productprice"));
        // The account name is read from key "u" of the private preferences file "abc", the same
        // file initUI reads the session id from.
        tv_user.setText(getSharedPreferences("abc", Activity.MODE_PRIVATE).getString("u", null));

        tv_user1.setText(MResource.getStringByString(this, "game_sdk_win_account_curacc"));
        tv_spm.setText(getIntent().getStringExtra("productname"));
        tv_goodsName.setText(getIntent().getStringExtra("productname"));
        tv_goodsName1.setText(MResource.getStringByString(this, "game_sdk_win_tool_productname"));
        tv_paymoney1.setText(MResource.getStringByString(this, "game_sdk_win_tool_payprice"));
        tv_yue1.setText(MResource.getStringByString(this, "game_sdk_win_tool_accountmoney"));
        initUI();
    }

    /**
     * Resolves a view id by type and name through MResource and casts the found view to TextView.
     */
    private TextView getTextView(String res, String name) {
        return (TextView) findViewById(MResource.getIdByName(getApplication(), res, name));
    }

    /**
     * Binds the buttons and installs their listeners, copies the order extras into fields, and
     * then starts the balance query.
     */
    private void initUI() {
        mBtnBack = (Button) findViewById(MResource.getIdByName(getApplication(), "id", "game_sdk_btn_back"));
        mBtnPay = (Button) findViewById(MResource.getIdByName(getApplication(), "id", "game_sdk_btn_pay"));
        useyue = (CheckBox) findViewById(MResource.getIdByName(getApplication(), "id", "game_sdk_tv_useyue"));
        relativeLayout = (RelativeLayout) findViewById(MResource.getIdByName(getApplication(), "id", "game_sdk_rlimg"));

        mBtnBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (GMcenter.getPayListener() != null) {
                    GMcenter.getPayListener().payGoBack();
                }
                finish();
            }
        });
        //useyue
        useyue.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Shows the amount still due after the balance. With mMoney_rmb 10 and yue 3.5 the
                // label reads "6.50" plus the unit, and any balance at or above the price gives
                // "0".
                if (useyue.isChecked()) {
                    if (mMoney_rmb > yue)
                        tv_paymoney.setText(String.format("%.2f", mMoney_rmb - yue) + MResource.getStringByString(PayActivity.this, "game_sdk_win_tool_danwei"));
                    else
                        tv_paymoney.setText("0" + MResource.getStringByString(PayActivity.this, "game_sdk_win_tool_danwei"));
                } else {
                    // When unchecked, the raw float is shown without two-decimal formatting, e.g.
                    // "10.0".
                    tv_paymoney.setText(mMoney_rmb + MResource.getStringByString(PayActivity.this, "game_sdk_win_tool_danwei"));
                }
            }
        });

        mBtnPay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Payment goes to the ToolBarWebPopWindow singleton with action "pay", a 1 or 0
                // flag for using the balance, and the order fields read further down in initUI.
                boolean isuseyue = useyue.isChecked();//是否使用余额
                instance = ToolBarWebPopWindow.getInstance(_instance);
                instance.setParam("pay", isuseyue ? 1 : 0, mMoney_rmb, mProductname, serverId, charId, cporderid, callbackInfo);
                ProgressDialogUtil.stopLoad();
            }
        });

        // A missing "appid" extra gives 0, which still passes the appid >= 0 check below.
        int appid = getIntent().getIntExtra("appid", 0);
        mMoney_rmb = getIntent().getFloatExtra("rmb", 1f);
        mProductname = getIntent().getStringExtra("productname");
        serverId = getIntent().getStringExtra("serverid");
        charId = getIntent().getStringExtra("charId");
        callbackInfo = getIntent().getStringExtra("callbackInfo");
        cporderid = getIntent().getStringExtra("cporderid");
        // Without a non-empty stored session id, no balance query is sent and the user is told to
        // log in.
        String sessionid = getSharedPreferences("abc", Activity.MODE_PRIVATE).getString("sessionid", null);
        if (sessionid != null && sessionid.length() > 0) {
            if (appid >= 0) {
                if (!getBalance) {
                    Log.e("paysdk", "调起");
                    // This activity serves as both context and listener, so the reply arrives in
                    // onSuccess or onError with ACTION_GET_BALANCE.
                    MarketAPI.getBalance(_instance, _instance, appid + "", sessionid);
                    ProgressDialogUtil.startLoad(_instance, "");
                    getBalance = true;
                }
            } else {
                if (Utils.sDebug) {
                    ToastUtil.showShortToast(_instance, MResource.getStringByString(this, "game_sdk_hint_error_appid"));
                }
            }
        } else {
            ToastUtil.showShortToast(_instance, MResource.getStringByString(this, "game_sdk_hint_no_login"));
        }
    }

    //更新余额信息
    public void updateyue() {
        // Runs on the main thread via SDK_GET_YUE. It shows the balance, computes the amount due
        // as if the balance is used (whatever the checkbox state), stops the spinner, and makes
        // the pay button clickable with its pay background.
        tv_yue.setText(yue + MResource.getStringByString(PayActivity.this, "game_sdk_win_tool_danwei"));
        if (mMoney_rmb > yue)
            tv_paymoney.setText(String.format("%.2f", mMoney_rmb - yue) + MResource.getStringByString(PayActivity.this, "game_sdk_win_tool_danwei"));
        else
            tv_paymoney.setText("0" + MResource.getStringByString(PayActivity.this, "game_sdk_win_tool_danwei"));
        ProgressDialogUtil.stopLoad();
        mBtnPay.setClickable(true);
        mBtnPay.setBackgroundResource(MResource.getIdByName(this, "drawable", "game_sdk_bg_pay"));
    }

    /**
     * create the order info. 创建订单信息
     */
    public String getOrderInfo(String subject, String body, String price, String out_trade_no) {

        // 签约合作者身份ID
        String orderInfo = "partner=" + "\"" + PARTNER + "\"";

        // 签约卖家支付宝账号
        orderInfo += "&seller_id=" + "\"" + SELLER + "\"";

        // 商户网站唯一订单号
        orderInfo += "&out_trade_no=" + "\"" + out_trade_no + "\"";

        // 商品名称
        orderInfo += "&subject=" + "\"" + subject + "\"";

        // 商品详情
        orderInfo += "&body=" + "\"" + body + "\"";

        // 商品金额
        orderInfo += "&total_fee=" + "\"" + price + "\"";

        // 服务器异步通知页面路径
        orderInfo += "&notify_url=" + "\"" + "http://api.sdkhost.example/sdkapi.php?sdkversion=6.0&?ac=notify"
                + "\"";

        // 服务接口名称， 固定值
        orderInfo += "&service=\"mobile.securitypay.pay\"";

        // 支付类型， 固定值
        orderInfo += "&payment_type=\"1\"";

        // 参数编码， 固定值
        orderInfo += "&_input_charset=\"utf-8\"";

        // 设置未付款交易的超时时间
        orderInfo += "&it_b_pay=\"30m\"";

        // 支付宝处理完请求后，当前页面跳转到商户指定页面的路径
        orderInfo += "&return_url=\"m.alipay.com\"";

        // The result is a list of key="value" pairs joined by "&", e.g. subject "Gem" contributes
        // &subject="Gem". setOrderId signs this exact text, so any change here changes the signed
        // input.
        return orderInfo;
    }

    /*
     * 获取订单号
     */
    private void getOrderId() {
        // The payload is built by Utils.getJsonPay from the price, the product name and the
        // "appid" and "coopid" extras (0 when missing). If encoding fails, the payload stays null
        // and is sent as null.
        String extraInfo = null;
        try {
            extraInfo = Utils.getJsonPay(this, Float.toString(mMoney_rmb), mProductname, getIntent().getIntExtra("appid", 0), getIntent()
                    .getIntExtra("coopid", 0));
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        // Skips the request while one is in flight; onSuccess and onError clear the flag for
        // ACTION_GET_ORDER_ID.
        if (!getOrderId) {
            MarketAPI.getOrderId(_instance, _instance, extraInfo);
            getOrderId = true;
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Hides the shared pop-up while the activity is paused; onResume shows it again.
        ToolBarWebPopWindow.getInstance(_instance).onHide();
    }

    @Override
    protected void onResume() {
        super.onResume();
        ToolBarWebPopWindow.getInstance(_instance).onShow();
    }

    /**
     * Turns a server order id into a signed Alipay request. The order string is signed and the
     * Base64 signature is URL-encoded so characters such as "+" and "/" survive. Then the sign and
     * sign_type pairs are appended before PayTask.pay runs.
     */
    private void setOrderId(String orderId) {

        // 商户网站唯一订单号
        String out_trade_no = orderId;

        String subject = mProductname;
        String body = "PRODUCT INFO";
        String price = Float.toString(mMoney_rmb);

        // 订单信息
        final String payInfo = getOrderInfo(subject, body, price, out_trade_no);


        // 对订单做RSA 签名
        String payBase64Sign = sign(payInfo);
        try {
            payBase64Sign = URLEncoder.encode(payBase64Sign, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }

        // 完整的符合支付宝参数规范的订单信息
        final String infos = payInfo + "&sign=" + "\"" + payBase64Sign + "\"" + "&" + getSignType();


        // The pay call runs on a new thread rather than the main thread. Its result string is
        // posted to mHandler as SDK_PAY_FLAG.
        Runnable payRunnable = new Runnable() {
            @Override
            public void run() {
                // 构造PayTask 对象
                PayTask alipay = new PayTask(PayActivity.this);
                // 调用支付接口，获取支付结果
                String result = alipay.pay(infos, true);

                Message msg = new Message();
                msg.what = SDK_PAY_FLAG;
                msg.obj = result;
                mHandler.sendMessage(msg);
            }
        };

        Thread payThread = new Thread(payRunnable);
        payThread.start();
    }

    public String getSignType() {
        return "sign_type=\"RSA\"";
    }

    protected String getTokenID() {

        return "YOUR_TOKEN_ID";
    }

    /**
     * get the out_trade_no for an order. 生成商户订单号
     */
    public String getOutTradeNo() {
        // The key is the 10-character month-day-time stamp followed by the random int's text, cut
        // to 15 characters. For example, when nextInt returns -1234567 the stamp is followed by
        // "-1234".
        SimpleDateFormat format = new SimpleDateFormat("MMddHHmmss", Locale.getDefault());
        Date date = new Date();
        String key = format.format(date);

        Random r = new Random();
        key = key + r.nextInt();
        key = key.substring(0, 15);
        return key;
    }

    /**
     * sign the order info. 对订单信息进行签名
     *
     * @param content 待签名订单信息
     */
    public String sign(String content) {
        // Signs with the class's RSA_PRIVATE key through SignUtils; setOrderId later URL-encodes
        // the result.
        return SignUtils.sign(content, RSA_PRIVATE);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops any progress dialog still showing and hides the pop-up, so neither stays up after
        // the activity is destroyed.
        ProgressDialogUtil.stopLoad();
        ToolBarWebPopWindow.getInstance(_instance).onHide();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back tells the pay listener, if one is set, that the user left, then hides the pop-up
        // and finishes. false is returned for every key, so the event is reported as not handled.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            PayListener listener = GMcenter.getPayListener();
            if (listener != null) {
                listener.payGoBack();
            }
            ToolBarWebPopWindow.getInstance(_instance).onHide();
            finish();
        }
        return false;
    }

    @Override
    public void onSuccess(int requestCode, Object object) {
        // Every reply stops the progress indicator before its request code is checked.
        ProgressDialogUtil.stopLoad();
        switch (requestCode) {
            // 获取订单号
            case MarketAPI.ACTION_GET_ORDER_ID:
                // Cleared first, so a later getOrderId can send again even if this reply cannot be
                // parsed.
                getOrderId = false;
                if (object != null && object.toString().length() > 0) {
                    try {
                        // The reply is decoded by Utils.jsonDecoder and then parsed as JSON, and
                        // its "orderid" string goes to setOrderId. Any parse failure is only
                        // printed, and no payment starts.
                        String orderId = Utils.jsonDecoder(object.toString());
                        if (orderId != null) {
                            try {
                                setOrderId(new JSONObject(orderId).getString("orderid"));
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }

                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                break;
            // 查询余额
            case MarketAPI.ACTION_GET_BALANCE:
                getBalance = false;
                if (object != null && object.toString().length() > 0) {
                    try {
                        // Only code 1 counts as success: {"code":1,"money":12.5} sets yue to 12.5
                        // and posts SDK_GET_YUE. Any other code, an empty reply or a parse error
                        // posts SDK_GET_YUE_FINAL.
                        if (new JSONObject(object.toString()).getInt("code") == 1) {
                            yue = (float) new JSONObject(object.toString()).getDouble("money");

                            Message msg = new Message();
                            msg.what = SDK_GET_YUE;
                            mHandler.sendMessage(msg);
                        } else {
                            Message msg = new Message();
                            msg.what = SDK_GET_YUE_FINAL;
                            mHandler.sendMessage(msg);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        Message msg = new Message();
                        msg.what = SDK_GET_YUE_FINAL;
                        mHandler.sendMessage(msg);
                    }
                } else {
                    Message msg = new Message();
                    msg.what = SDK_GET_YUE_FINAL;
                    mHandler.sendMessage(msg);
                }
                break;
        }
    }

    @Override
    public void onError(int requestCode, int statusCode) {
        // Clears the matching in-flight flag. Only a failed balance query is reported to the user;
        // a failed order request ends silently.
        ProgressDialogUtil.stopLoad();
        switch (requestCode) {
            // 获取订单号
            case MarketAPI.ACTION_GET_ORDER_ID:
                getOrderId = false;
                break;
            // 查询余额
            case MarketAPI.ACTION_GET_BALANCE:
                getBalance = false;
                Message msg = new Message();
                msg.what = SDK_GET_YUE_FINAL;
                mHandler.sendMessage(msg);
                break;
            default:
                break;
        }
    }


}
