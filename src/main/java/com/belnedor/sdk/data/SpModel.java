/*
 * Reads and writes login, account and UI settings in key-value stores obtained through SPUtils.
 * Every method gets the store from the application context, so callers may pass any Context, and
 * then does a single put, get or remove. All values except the tip flag live in the store named
 * "abc". Most keys are fixed strings. The ...ByUser methods use the caller's string itself as the
 * key, or prefix it with "shiming_" or "phone_", so their entries share one key space with the
 * fixed keys. Only the float view position is encoded, as "x,y" text.
 */
package com.belnedor.sdk.data;

import android.content.Context;

import com.belnedor.sdk.util.SPUtils;
import com.belnedor.sdk.util.TextUtil;

/**
 * SP保存管理器
 */
public class SpModel {
    /**
     * Stores the session id under "sessionid". getSessionId returns "" when nothing is stored, and
     * removeSessionId deletes the entry.
     */
    public static void setSessionId(Context context, String sessionId) {
        SPUtils spUtils=SPUtils.getInstance(context.getApplicationContext(),"abc");
        spUtils.put("sessionid", sessionId);
    }

    public static String getSessionId(Context context) {
        SPUtils spUtils=SPUtils.getInstance(context.getApplicationContext(),"abc");
        return spUtils.getString("sessionid", "");
    }

    public static void removeSessionId(Context context) {
        SPUtils spUtils=SPUtils.getInstance(context.getApplicationContext(),"abc");
        spUtils.remove("sessionid");
    }

    /**
     * 保存当前用户
     *
     * @param context
     */
    public static void setUserName(Context context, String userName) {
        SPUtils spUtils=SPUtils.getInstance(context.getApplicationContext(),"abc");
        // The key "u" holds the current user name. getUserName returns "" when it is absent, and
        // removeUserName clears it.
        spUtils.put("u", userName);
    }

    /**
     * 获取当前用户
     *
     * @param context
     */
    public static String getUserName(Context context) {
        SPUtils spUtils=SPUtils.getInstance(context.getApplicationContext(),"abc");
        return spUtils.getString("u", "");
    }

    /**
     * 删除当前用户
     *
     * @param context
     */
    public static void removeUserName(Context context) {
        SPUtils spUtils=SPUtils.getInstance(context.getApplicationContext(),"abc");
        spUtils.remove("u");
    }

    /**
     * 保存登录用户
     *
     * @param context
     */
    public static void setUserNameByUser(Context context, String userName, String userNameByUSer) {
        SPUtils spUtils=SPUtils.getInstance(context.getApplicationContext(),"abc");
        // The user name is the key itself, with no prefix. A later setPasswordByUser or
        // setLoginTypeByUser call with the same string writes to this same entry, and
        // removeUserByUserName deletes it.
        spUtils.put(userName, userNameByUSer);
    }

    /**
     * 获取登录用户
     *
     * @param context
     */
    public static String getUserNameByUser(Context context, String userName) {    SPUtils spUtils=SPUtils.getInstance(context.getApplicationContext(),"abc");
        // Returns "" when no entry exists under that name.
        return spUtils.getString(userName, "");
    }

    /**
     * 保存当前密码
     *
     * @param context
     */
    public static void setPassword(Context context, String password) {
        SPUtils spUtils=SPUtils.getInstance(context.getApplicationContext(),"abc");
        // The key "p" holds the current password. getPassword returns "" when it is unset, and
        // removePassword clears it.
        spUtils.put("p", password);
    }

    /**
     * 获取当前密码
     *
     * @param context
     */
    public static String getPassword(Context context) {
        SPUtils spUtils=SPUtils.getInstance(context.getApplicationContext(),"abc");
        return spUtils.getString("p", "");
    }

    /**
     * 删除当前密码
     *
     * @param context
     */
    public static void removePassword(Context context) {
        SPUtils spUtils=SPUtils.getInstance(context.getApplicationContext(),"abc");
        spUtils.remove("p");
    }

    /**
     * 保存登录密码
     *
     * @param context
     */
    public static void setPasswordByUser(Context context, String userName, String passwordByUSer) {
        SPUtils spUtils=SPUtils.getInstance(context.getApplicationContext(),"abc");
        // Writes under the bare user name, the same key that setUserNameByUser uses, so the last
        // of those two writes is the one that getPasswordByUser and getUserNameByUser both read.
        spUtils.put(userName, passwordByUSer);
    }

    /**
     * 获取登录密码
     *
     * @param context
     */
    public static String getPasswordByUser(Context context, String userName) {
        SPUtils spUtils=SPUtils.getInstance(context.getApplicationContext(),"abc");
        return spUtils.getString(userName, "");
    }

    /**
     * 删除当前登录用户
     *
     * @param context
     */
    public static void removeUserByUserName(Context context, String userName) {
        SPUtils spUtils=SPUtils.getInstance(context.getApplicationContext(),"abc");
        // Removes whatever value sits under the caller's key, whichever ...ByUser setter wrote it.
        spUtils.remove(userName);
    }

    /**
     * 保存登录类型
     *
     * @param context
     */
    public static void setLoginType(Context context, String loginType) {
        SPUtils spUtils=SPUtils.getInstance(context.getApplicationContext(),"abc");
        spUtils.put("logintype", loginType);
    }

    /**
     * 获取登录类型
     *
     * @param context
     */
    public static String getLoginType(Context context) {
        SPUtils spUtils=SPUtils.getInstance(context.getApplicationContext(),"abc");
        // Falls back to "1" when no login type has been saved. getLoginTypeByUser instead falls
        // back to "".
        return spUtils.getString("logintype", "1");
    }

    /**
     * 保存登录用户登录类型
     *
     * @param context
     */
    public static void setLoginTypeByUser(Context context, String userNameLoginType, String logintypeUser) {
        SPUtils spUtils=SPUtils.getInstance(context.getApplicationContext(),"abc");
        // The caller supplies the complete key, and it is stored without any prefix.
        spUtils.put(userNameLoginType, logintypeUser);
    }

    /**
     * 获取登录用户登录类型
     *
     * @param context
     */
    public static String getLoginTypeByUser(Context context, String userNameLoginType) {
        SPUtils spUtils=SPUtils.getInstance(context.getApplicationContext(),"abc");
        return spUtils.getString(userNameLoginType, "");
    }

    /**
     * 保存用户记录数目
     *
     * @param context
     */
    public static void setUserNums(Context context, int nums) {
        SPUtils spUtils=SPUtils.getInstance(context.getApplicationContext(),"abc");
        // The key is spelled "userrnums". getUserNums and removeUserNums use the same spelling, so
        // any change must be made in all three methods.
        spUtils.put("userrnums",nums );
    }

    /**
     * 获取用户记录数目
     *
     * @param context
     */
    public static int getUserNums(Context context) {
        SPUtils spUtils=SPUtils.getInstance(context.getApplicationContext(),"abc");
        // Returns 0 when no count has ever been saved.
        return spUtils.getInt("userrnums", 0);
    }

    /**
     * 删除用户记录数目
     *
     * @param context
     */
    public static void removeUserNums(Context context) {
        SPUtils spUtils=SPUtils.getInstance(context.getApplicationContext(),"abc");
        spUtils.remove("userrnums");
    }

    /**
     * 保存点开温馨提示
     *
     * @param context
     */
    public static void setNotips(Context context, String notips) {
        // Uses the separate "notips" store, so this flag lives apart from every other value of
        // this class. getNotips returns "" when it is unset.
        SPUtils spUtils=SPUtils.getInstance(context.getApplicationContext(),"notips");
        spUtils.put("notips",notips );
    }

    /**
     * 获取用温馨提示
     *
     * @param context
     */
    public static String getNotips(Context context) {
        SPUtils spUtils=SPUtils.getInstance(context.getApplicationContext(),"notips");
        return spUtils.getString("notips", "");
    }

    /**
     * 设置浮窗位置
     *
     * @param  x, y 浮窗的位置
     */
    public static void setFloatViewPosition(Context context, int x, int y) {
        // Encodes the position as comma-joined text. For example, (120, -40) is stored as
        // "120,-40" and read back by getFloatViewPosition.
        String position = x + "," + y;
        SPUtils spUtils=SPUtils.getInstance(context.getApplicationContext(),"abc");
        spUtils.put("float_view_position", position);
    }

    /**
     * 获取浮窗位置
     *
     *
     * @return 浮窗的位置
     */
    public static int[] getFloatViewPosition(Context context) {
        SPUtils spUtils=SPUtils.getInstance(context.getApplicationContext(),"abc");
        String position = spUtils.getString("float_view_position");
        // A null result means no position has been saved, as judged by TextUtil.isEmpty.
        if (TextUtil.isEmpty(position)) {
            return null;
        }

        // Only the first two comma parts are parsed: "120,-40" becomes {120, -40}. Text with fewer
        // than two parts throws ArrayIndexOutOfBoundsException, and non-numeric parts throw
        // NumberFormatException.
        String[] split = position.split(",");
        int array[] = new int[2];
        for (int i = 0; i < array.length; ++i) {
            array[i] = Integer.parseInt(split[i]);
        }
        return array;
    }

    /**
     * 保存浮窗背景图片的资源名称
     *
     * @param resName 资源名称
     */
    public static void setFloatViewBackground(Context context, String resName) {
        SPUtils spUtils=SPUtils.getInstance(context.getApplicationContext(),"abc");
        spUtils.put("float_view_bg_res_name", resName);
    }

    /**
     * 获取浮窗背景图片的资源名称
     *
     * @return 资源名称
     */
    public static String getFloatViewBackground(Context context) {
        SPUtils spUtils=SPUtils.getInstance(context.getApplicationContext(),"abc");
        // Returns "" when no background resource name has been saved.
        return spUtils.getString("float_view_bg_res_name", "");
    }


    /**
     * 保存第三方ID
     */
    public static void setThirdPartId(Context context, String id) {
        SPUtils spUtils=SPUtils.getInstance(context.getApplicationContext(),"abc");
        spUtils.put("thirdPartId", id);
    }

    /**
     * 获取第三方ID
     */
    public static String getThirdPartId(Context context) {
        SPUtils spUtils=SPUtils.getInstance(context.getApplicationContext(),"abc");
        // Uses the one-argument getString, so the result for a missing id is whatever that SPUtils
        // overload returns, not the "" default used elsewhere here.
        return spUtils.getString("thirdPartId");
    }

    /**
     * 保存第三方用户名
     */
    public static void setThirdPartName(Context context, String userName) {
        SPUtils spUtils=SPUtils.getInstance(context.getApplicationContext(),"abc");
        spUtils.put("thirdPartName", userName);
    }

    /**
     * 获取第三方用户名
     */
    public static String getThirdPartName(Context context) {
        SPUtils spUtils=SPUtils.getInstance(context.getApplicationContext(),"abc");
        return spUtils.getString("thirdPartName");
    }

    /**
     * 关闭所有安全提示
     */
    public static void setCloseSafeNotice(Context context, boolean isClose) {
        SPUtils spUtils=SPUtils.getInstance(context.getApplicationContext(),"abc");
        // A true value means the notice is closed, although it is stored under the key
        // "is_open_safe_notice". isCloseSafeNotice reads the same key back unchanged.
        spUtils.put("is_open_safe_notice", isClose);
    }

    /**
     * 判断安全提示是否关闭
     */
    public static boolean isCloseSafeNotice(Context context) {
        SPUtils spUtils=SPUtils.getInstance(context.getApplicationContext(),"abc");
        // Uses the one-argument getBoolean, so the result when unset comes from SPUtils.
        return spUtils.getBoolean("is_open_safe_notice");
    }

    /**
     * 关闭实名认证提示
     */
    public static void setCloseIdentityAuthNotice(Context context, boolean  isClose) {
        SPUtils spUtils=SPUtils.getInstance(context.getApplicationContext(),"abc");
        // A true value means the identity notice is closed, stored under the key
        // "is_open_identity_auth" that isCloseIdentityAuthNotice reads.
        spUtils.put("is_open_identity_auth", isClose);
    }

    /**
     * 判断实名认证提示是否关闭
     */
    public static boolean isCloseIdentityAuthNotice(Context context) {
        SPUtils spUtils=SPUtils.getInstance(context.getApplicationContext(),"abc");
        return spUtils.getBoolean("is_open_identity_auth");
    }

    /**
     * 自动登录设置
     */
    public static void setAutoLogin(Context context, boolean  isClose) {
        SPUtils spUtils=SPUtils.getInstance(context.getApplicationContext(),"abc");
        spUtils.put("is_auto_login", isClose);
    }

    /**
     * 判断是否自动登录
     */
    public static boolean isAutoLogin(Context context) {
        SPUtils spUtils=SPUtils.getInstance(context.getApplicationContext(),"abc");
        // Defaults to true, so auto login stays on until false is explicitly saved.
        return spUtils.getBoolean("is_auto_login",true);
    }

    /**
     * The "shiming_" prefix keeps this per-user flag apart from the bare user-name keys. For
     * example, user "alice" is stored under "shiming_alice", and getShiMingByUser returns false
     * when that key is absent.
     */
    public static void setShiMingByUser(Context context, String userName, boolean  isShiming) {
        SPUtils spUtils=SPUtils.getInstance(context.getApplicationContext(),"abc");
        spUtils.put("shiming_"+userName, isShiming);
    }

    public static boolean getShiMingByUser(Context context, String userName) {
        SPUtils spUtils=SPUtils.getInstance(context.getApplicationContext(),"abc");
        return spUtils.getBoolean("shiming_"+userName, false);
    }



    /**
     * The "phone_" prefix gives each user a separate flag, and getBindingPhoneByUser returns false
     * when it is unset.
     */
    public static void setBindingPhoneByUser(Context context, String userName, boolean  isguanlian) {
        SPUtils spUtils=SPUtils.getInstance(context.getApplicationContext(),"abc");
        spUtils.put("phone_"+userName, isguanlian);
    }

    public static boolean getBindingPhoneByUser(Context context, String userName) {
        SPUtils spUtils=SPUtils.getInstance(context.getApplicationContext(),"abc");
        return spUtils.getBoolean("phone_"+userName, false);
    }



}
