/*
 * Persists the logged-in user's account fields as strings in the PreferencesUtil store named by
 * USER_INFO. Every accessor goes through getPreferencesUtil, which creates the store once and
 * caches it in the static mInfoUtil. The save methods (putPropertiesInfo, saveUserInfo) write
 * fields that the read methods (getPropertiesInfo, getUserInfo) rebuild into objects, supplying
 * defaults such as "0". The key "stauts" written by the savers decides isLogged, and the stored
 * "uuid" drives isSelfByUuid and isReload.
 */
package com.belnedor.sdk.data;

import android.content.Context;

import com.belnedor.sdk.base.info.UserInfo;
import com.belnedor.sdk.util.PreferencesUtil;

/**
 * 用户数据管理器
 */
public class UserData {
    /**
     * This is the one shared store instance. Each accessor reassigns it from getPreferencesUtil,
     * which hands back the existing instance once one exists.
     */
    public static PreferencesUtil mInfoUtil;
    public static final String USER_INFO = "propertiesInfo";

// 公告显示Aid
    public static String getAid(Context context){
        mInfoUtil=getPreferencesUtil(context);
        // Returns "0" when no announcement id has been saved.
        return mInfoUtil.getString("announce_aid", "0");
    }
     public static void saveAid(Context context,String aid){
         mInfoUtil=getPreferencesUtil(context);
         mInfoUtil.putString("announce_aid", aid);
     }
    /**
     * 获取UUID
     * @param context 上下文
     * @return UUID
     */
    public static String getUuid(Context context) {
        mInfoUtil=getPreferencesUtil(context);
        // Uses the one-argument getString. isSelfByUuid treats a null result as no uuid.
        return mInfoUtil.getString("uuid");
    }

    /**
     * set FamilyNickname
     * @param context 上下文
     * @param flnickname Nickname
     */
    public static void setFLNickname(Context context,String flnickname){
         mInfoUtil=getPreferencesUtil(context);
        mInfoUtil.putString("flnickname", flnickname);
    }
    /**
     * get FamilyNickname
     * @param context 上下文
     * @return flnickname Nickname
     */
    public static String getFLNickname(Context context){
        mInfoUtil=getPreferencesUtil(context);
        return mInfoUtil.getString("flnickname");
    }

    public static String getSourceId(Context context){
        mInfoUtil=getPreferencesUtil(context);
        return mInfoUtil.getString("sourceid");
    }

    /**
     * @param mLoginUuid 登录的UUID与当前的UUID进行比对
     * @return
     */
    public static boolean isSelfByUuid(Context context, String mLoginUuid) {
        // Returns false when no uuid is stored; otherwise compares exactly. For example, a stored
        // "a1" with a login uuid "a1" gives true, and with "a2" gives false.
        String uuid = getUuid(context);
        if (uuid == null)
            return false;
        if (uuid.equals(mLoginUuid))
            return true;
        else
            return false;
    }
    /**
     * 获取用户是否登录状态
     */
    public static  boolean isLogged(Context context){
        mInfoUtil=getPreferencesUtil(context);
        // The key is spelled "stauts", matching the writers. Only the text "1" means logged in;
        // "0", a missing value or any other text gives false.
        String status = mInfoUtil.getString("stauts");
        if ("0".equals(status))
            return false;
        else if ("1".equals(status)) {
            return true;
        } else
            return false;
    }

    /**
     * 是否是新用户
     * @param mUuid
     * @return
     */
    public static boolean isReload(Context context, String mUuid){
        // A null uuid always counts as new. Otherwise the result is true only when it differs from
        // the stored uuid.
        if (mUuid==null){
            return true;
        }else
            return !mUuid.equals(getUuid(context));
    }

    /**
     * Writes all nine fields, including "stauts", which isLogged later reads.
     */
    public static void  putPropertiesInfo(Context context, PropertiesInfo propertiesInfo){
        mInfoUtil=getPreferencesUtil(context);
        mInfoUtil.putString("username", propertiesInfo.username);
        mInfoUtil.putString("uuid", propertiesInfo.uuid);
        mInfoUtil.putString("accountType", propertiesInfo.accountType);
        mInfoUtil.putString("isChecked", propertiesInfo.isChecked);
        mInfoUtil.putString("sourceid", propertiesInfo.sourceid);
        mInfoUtil.putString("stauts", propertiesInfo.stauts);
        mInfoUtil.putString("accountBound", propertiesInfo.accountBound);
        mInfoUtil.putString("sign", propertiesInfo.sign);
        mInfoUtil.putString("timestamp", propertiesInfo.timestamp);
    }

    /**
     * Fills the caller's object in place with the same keys and defaults as the overload below,
     * for example accountType "-1" and uuid "0".
     */
    public static void getPropertiesInfo(Context context,PropertiesInfo pInfo){
        mInfoUtil=getPreferencesUtil(context);
        pInfo.accountType = mInfoUtil.getString("accountType", "-1");
        pInfo.isChecked = mInfoUtil.getString("isChecked", "0");
        pInfo.sourceid = mInfoUtil.getString("sourceid", "0");
        pInfo.stauts = mInfoUtil.getString("stauts", "0");
        pInfo.username = mInfoUtil.getString("username");
        pInfo.uuid = mInfoUtil.getString("uuid", "0");
        pInfo.accountBound = mInfoUtil.getString("accountBound");
        pInfo.sign = mInfoUtil.getString("sign", "0");
        pInfo.timestamp = mInfoUtil.getString("timestamp");
    }


    public static PropertiesInfo getPropertiesInfo(Context context){
           mInfoUtil=getPreferencesUtil(context);
        PropertiesInfo pInfo=  new PropertiesInfo(context);
        pInfo.accountType = mInfoUtil.getString("accountType", "-1");
        pInfo.isChecked = mInfoUtil.getString("isChecked", "0");
        pInfo.sourceid = mInfoUtil.getString("sourceid", "0");
        pInfo.stauts = mInfoUtil.getString("stauts", "0");
        pInfo.username = mInfoUtil.getString("username");
        pInfo.uuid = mInfoUtil.getString("uuid", "0");
        pInfo.accountBound = mInfoUtil.getString("accountBound");
        pInfo.sign = mInfoUtil.getString("sign", "0");
        pInfo.timestamp = mInfoUtil.getString("timestamp");
        return pInfo;
    }

    public static UserInfo getUserInfo(Context context){
         mInfoUtil=getPreferencesUtil(context);
        UserInfo userInfo=new UserInfo();
        userInfo.setmUserName(mInfoUtil.getString("username"));
        userInfo.setmUUid(mInfoUtil.getString("uuid", "0"));
        // Parses sourceid with a default of "0". Non-numeric stored text makes Integer.parseInt
        // throw NumberFormatException.
        userInfo.setmSourceType(Integer.parseInt(mInfoUtil.getString("sourceid", "0")));
        userInfo.setmToken(mInfoUtil.getString("thirdtoken"));
        userInfo.setmSign( mInfoUtil.getString("sign", "0"));
        userInfo.setmTimeStamp( mInfoUtil.getString("timestamp"));
        userInfo.setFlnickname(mInfoUtil.getString("flnickname"));
        return userInfo;
    }

    public static void saveUserInfo(Context context,UserInfo userInfo){
        mInfoUtil=getPreferencesUtil(context);
        mInfoUtil.putString("username", userInfo.getmUserName());
        mInfoUtil.putString("uuid", userInfo.getmUUid());
        mInfoUtil.putString("sourceid", Integer.toString(userInfo.getmSourceType()));
        mInfoUtil.putString("sign", userInfo.getmSign());
        mInfoUtil.putString("timestamp", userInfo.getmTimeStamp());
        mInfoUtil.putString("flnickname", userInfo.getFlnickname());
        // Stores getIsLogin as text. isLogged returns true only when this text is "1".
        mInfoUtil.putString("stauts", String.valueOf(userInfo.getIsLogin()));
        // A null token leaves any previously stored "thirdtoken" in place.
        if (null != userInfo.getmToken()) {
            mInfoUtil.putString("thirdtoken", userInfo.getmToken());
        }
    }


    private static PreferencesUtil getPreferencesUtil(Context context) {
        // The store is created on the first call only, and later calls ignore the context they
        // pass.
        if (null == mInfoUtil) {
            mInfoUtil = new PreferencesUtil(context, USER_INFO);
        }
        return mInfoUtil;
    }

}
