/*
 * Static helpers shared across the SDK: debug logging gated by sDebug, lenient reading of server
 * values, view and bitmap helpers, package and process lookups, MD5 and RSA wrappers, and builders
 * for request JSON. Every request builder starts from commandJson, which sets the command key.
 * baseJson adds app ids and device details from ConfigInfo, MobileInfo and ClientInfo, and
 * accountJson adds username and password on top of that. All builders write through the private
 * Json subclass, so a null value becomes an empty string instead of dropping the key.
 */
package com.belnedor.sdk.util;

import android.app.ActivityManager;
import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Build;
import android.provider.MediaStore;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;

import com.belnedor.sdk.base.info.ClientInfo;
import com.belnedor.sdk.base.info.MobileInfo;
import com.belnedor.sdk.data.ConfigInfo;
import com.belnedor.sdk.data.SpModel;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * SDK 公用方法：日志、服务端数值的读取、请求 JSON 的组装与加解密
 */
public class Utils {
    private static final String TAG = "GameSDK";
    /** 由 AndroidManifest 的 debug_type 打开 */
    public static boolean sDebug = false;

    public static void E(String msg) {
        // When sDebug is false, messages are discarded rather than buffered.
        if (sDebug) {
            Log.e(TAG, msg);
        }
    }

    /** 服务端的数值可能是数字或数字串；null、"null" 及非数字为0 */
    public static int checkInt(Object value) {
        if (value instanceof Number) {
            // Fractional numbers are truncated toward zero, e.g. 3.9 gives 3.
            return ((Number) value).intValue();
        }
        try {
            // Text is trimmed first, so " 12 " gives 12; text beyond the int range, such as
            // 3000000000, also gives 0.
            return Integer.parseInt(checkEmpty(value).trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    /** 服务端的字符串；null、JSONObject.NULL 及 "null" 为空串 */
    public static String checkEmpty(Object value) {
        // JSONObject.NULL and the four-letter text null are both read as empty.
        if (value == null || JSONObject.NULL.equals(value) || "null".equals(value.toString())) {
            return "";
        }
        return value.toString();
    }

    /** 渠道号即合作方id，不是数字时为默认渠道1 */
    public static int checkCoopId(String channel) {
        try {
            // Whitespace is trimmed, so " 7 " gives 7; a null channel also lands in the catch and
            // yields 1.
            return Integer.parseInt(channel.trim());
        } catch (Exception e) {
            return 1;
        }
    }

    public static int dip2px(Context context, float dp) {
        // Adding 0.5 before truncation rounds to nearest for positive sizes, e.g. 3 dp at density
        // 1.5 is 4.5, which becomes 5.
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    public static void removeParentView(View view) {
        // Detaching first lets the view be added to another parent without the
        // already-has-a-parent error.
        if (view != null && view.getParent() instanceof ViewGroup) {
            ((ViewGroup) view.getParent()).removeView(view);
        }
    }

    /** 把界面截图存入系统相册 */
    public static void saveImageToGallery(Context context, Bitmap bitmap) {
        try {
            // A millisecond suffix keeps titles distinct across repeated saves; failures are only
            // logged.
            MediaStore.Images.Media.insertImage(context.getContentResolver(), bitmap,
                    "account_" + System.currentTimeMillis(), null);
        } catch (Exception e) {
            E("saveImageToGallery " + e);
        }
    }

    public static Bitmap loadBitmapFromView(View view) {
        // Each side is clamped to at least 1 because createBitmap rejects zero, as for a view not
        // yet laid out.
        Bitmap bitmap = Bitmap.createBitmap(Math.max(view.getWidth(), 1), Math.max(view.getHeight(), 1),
                Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        return bitmap;
    }

    public static boolean isInstallApp(Context context, String packageName) {
        try {
            // The app counts as installed when getPackageInfo does not throw; flag 0 requests no
            // extra details.
            context.getPackageManager().getPackageInfo(packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    /** 进程名，找不到该进程时为 null */
    public static String getAppName(Context context, int pid) {
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        // Linear scan over the running processes; the first one with a matching pid wins.
        List<ActivityManager.RunningAppProcessInfo> processes = am == null ? null : am.getRunningAppProcesses();
        if (processes != null) {
            for (ActivityManager.RunningAppProcessInfo info : processes) {
                if (info.pid == pid) {
                    return info.processName;
                }
            }
        }
        return null;
    }

    public static String getMD5Str(String str) {
        // UTF-8 is fixed, so the same text hashes the same under any device locale.
        return MD5.toMd5(str.getBytes(StandardCharsets.UTF_8));
    }

    /** 请求加密：公钥分段加密 */
    public static String toEncode(String json) {
        return Rsa.encryptByPublic(json);
    }

    /** 响应解密：公钥解密，读不出时为 null */
    public static String jsonDecoder(String data) {
        return Rsa.decryptByPublic(data);
    }

    /** 账号类请求：动作名、账号、密码、设备信息及游戏的 appid、coopid */
    public static String getJsonInfo(String action, Context context, String username, String password,
                                     String oaid, String imei, ConfigInfo configInfo) {
        return accountJson(action, context, username, password, oaid, imei, configInfo).toString();
    }

    /** 第三方账号登录：另带第三方id和昵称 */
    public static String getJsonInfo(String action, Context context, String username, String password,
                                     String oaid, String imei, ConfigInfo configInfo,
                                     String thirdPartId, String thirdPartName) {
        return accountJson(action, context, username, password, oaid, imei, configInfo)
                .put(Constants.KEY_THIRD_PART_ID, thirdPartId)
                .put(Constants.KEY_THIRD_PART_NAME, thirdPartName).toString();
    }

    /** 初始化请求：账号请求的内容另带游戏的版本号 */
    public static String getJsonInfo2(String action, Context context, String username, String password,
                                      String oaid, String imei, ConfigInfo configInfo) {
        // The version comes from the app's own package, and is empty when the package is not
        // found.
        return accountJson(action, context, username, password, oaid, imei, configInfo)
                .put(Constants.KEY_VERSION, appVersion(context)).toString();
    }

    /** 验证码请求：手机号或邮箱、账号（或会话）、用途类型与区号 */
    public static String getCheckCodeJsonInfo(String action, Context context, String address, String user,
                                              String type, String countryCode) {
        // Unlike the account builders, this skips baseJson, so no device fields or app ids are
        // sent.
        return commandJson(action)
                .put(Constants.KEY_PHONE, address)
                .put(Constants.KEY_USERNAME, user)
                .put(Constants.REQUEST_KEY_TYPE, type)
                .put(Constants.COUNTRY_CODE, countryCode).toString();
    }

    /** 手机号注册 */
    public static String getPhoneJsonInfo(String action, Context context, String phone, String password,
                                          String code, String countryCode, String oaid, String imei,
                                          ConfigInfo configInfo) {
        // Starts from baseJson rather than accountJson, so no username key is added and the phone
        // number goes under KEY_PHONE.
        return baseJson(action, context, oaid, imei, configInfo)
                .put(Constants.KEY_PHONE, phone)
                .put(Constants.KEY_PASSWORD, password)
                .put(Constants.KEY_CHECKCODE, code)
                .put(Constants.COUNTRY_CODE, countryCode).toString();
    }

    /** 实名认证：当前账号、会话、姓名与身份证号 */
    public static String getJsonInfoByShiming(String action, Context context, String realname, String sfz,
                                              ConfigInfo configInfo) {
        // Account and session are read from SpModel, so a login must have stored them first; null
        // values become empty strings through Json.
        return commandJson(action)
                .put(Constants.KEY_USERNAME, SpModel.getUserName(context))
                .put(Constants.REQUEST_KEY_SESSIONID, SpModel.getSessionId(context))
                .put(Constants.REQUEST_KEY_APPID, String.valueOf(configInfo.getAPPID()))
                .put(Constants.KEY_REALNAME, realname)
                .put(Constants.KEY_SFZ, sfz).toString();
    }

    /** 下单请求的 params：加密并 URL 编码 */
    public static String getJsonPay(Context context, String money, String productname, int appid, int coopid)
            throws UnsupportedEncodingException {
        String json = commandJson(Constants.KEY_PAY)
                .put(Constants.KEY_USERNAME, SpModel.getUserName(context))
                .put(Constants.REQUEST_KEY_SESSIONID, SpModel.getSessionId(context))
                .put(Constants.KEY_MONEY, money)
                .put(Constants.KEY_PRODUCTNAME, productname)
                .put(Constants.REQUEST_KEY_APPID, String.valueOf(appid))
                .put(Constants.REQUEST_KEY_COOPID, String.valueOf(coopid)).toString();
        // The encrypted text is URL-encoded so that characters reserved in URLs survive in a form
        // or query; UTF-8 is always supported, so the declared exception does not arise from this
        // call.
        return URLEncoder.encode(toEncode(json), "UTF-8");
    }

    private static Json commandJson(String action) {
        // Root of every builder: a new Json holding only the command key.
        return new Json().put(Constants.KEY_COMMAND, action);
    }

    private static Json accountJson(String action, Context context, String username, String password,
                                    String oaid, String imei, ConfigInfo configInfo) {
        // Username and password are layered on baseJson, and null values are written as empty
        // strings.
        return baseJson(action, context, oaid, imei, configInfo)
                .put(Constants.KEY_USERNAME, username)
                .put(Constants.KEY_PASSWORD, password);
    }

    private static Json baseJson(String action, Context context, String oaid, String imei, ConfigInfo configInfo) {
        // MobileInfo and ClientInfo are created fresh for each request.
        MobileInfo mobile = new MobileInfo(context);
        ClientInfo client = new ClientInfo(context);
        // Ids are written as strings, e.g. appid 1001 becomes "1001"; the OS version comes from
        // Build.VERSION.RELEASE.
        return commandJson(action)
                .put(Constants.REQUEST_KEY_APPID, String.valueOf(configInfo.getAPPID()))
                .put(Constants.REQUEST_KEY_COOPID, String.valueOf(configInfo.getCOOPID()))
                .put(Constants.KEY_OAID, oaid)
                .put(Constants.KEY_IMEI, imei)
                .put(Constants.KEY_IMSI, mobile.getIMSI())
                .put(Constants.KEY_MAC, mobile.getMAC())
                .put(Constants.KEY_MODEL, mobile.getModel())
                .put(Constants.KEY_CPU, mobile.getCpuInfo())
                .put(Constants.KEY_ANDROIDID, mobile.getDeviceId())
                .put(Constants.KEY_APN, mobile.getAPN())
                .put(Constants.KEY_WIDTH, String.valueOf(mobile.getWidth()))
                .put(Constants.KEY_HEIGHT, String.valueOf(mobile.getHeight()))
                .put(Constants.KEY_LANGUAGE, mobile.getLanguage())
                .put(Constants.KEY_OSVERSION, Build.VERSION.RELEASE)
                .put(Constants.KEY_PLATFORMID, client.getPlatformID())
                .put(Constants.KEY_EDITIONID, client.getEditionID());
    }

    private static String appVersion(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }

    /** JSONObject 的链式写入，值为 null 时写空串 */
    private static class Json extends JSONObject {
        /**
         * Overriding put with a Json return type lets builders chain calls while keeping access to
         * this override.
         */
        @Override
        public Json put(String name, Object value) {
            try {
                // A null value is replaced because JSONObject.put with null removes the key, which
                // would silently drop the field.
                super.put(name, value == null ? "" : value);
                return this;
            } catch (JSONException e) {
                // JSONException arises only for a null name or a non-finite number, so it is
                // rethrown unchecked to keep chaining free of try blocks.
                throw new IllegalStateException(e);
            }
        }
    }
}
