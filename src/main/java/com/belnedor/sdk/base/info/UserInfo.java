/*
 * Plain data holder for a logged-in user's profile: private fields exposed through get/set pairs
 * with no validation, copying or shared state.
 */
package com.belnedor.sdk.base.info;

/**
 * 登录用户资料
 */
public class UserInfo {
    private String mUserName;
    private String mUUid;
    /**
     * An int, so it reads 0 until setmSourceType runs; any int value is accepted.
     */
    private int mSourceType;
    /**
     * Stored and returned exactly as given; this class never derives or refreshes it.
     */
    private String mToken;
    private String mSign;
    /**
     * Kept as text exactly as set; nothing here parses it or checks its format.
     */
    private String mTimeStamp;
    private String flnickname;
    private int isLogin;

    public String getmUserName() {
        return mUserName;
    }

    public void setmUserName(String mUserName) {
        this.mUserName = mUserName;
    }

    public String getmUUid() {
        return mUUid;
    }

    public void setmUUid(String mUUid) {
        this.mUUid = mUUid;
    }

    public int getmSourceType() {
        return mSourceType;
    }

    public void setmSourceType(int mSourceType) {
        this.mSourceType = mSourceType;
    }

    public String getmToken() {
        return mToken;
    }

    public void setmToken(String mToken) {
        this.mToken = mToken;
    }

    public String getmSign() {
        return mSign;
    }

    public void setmSign(String mSign) {
        this.mSign = mSign;
    }

    public String getmTimeStamp() {
        return mTimeStamp;
    }

    public void setmTimeStamp(String mTimeStamp) {
        this.mTimeStamp = mTimeStamp;
    }

    public String getFlnickname() {
        return flnickname;
    }

    public void setFlnickname(String flnickname) {
        this.flnickname = flnickname;
    }

    public int getIsLogin() {
        return isLogin;
    }
}
