/*
 * Mutable holder for per-game configuration. The constructor sets the service URL, app id and coop
 * id, and every other field keeps its default (0, false or "") until a setter writes it. The int
 * fields work as plain switches or status codes. The class stores them exactly as given, with no
 * range check and no links between fields, so any meaning of a particular value is decided by the
 * code that reads them. A static helper supplies a fixed list of country codes.
 */
package com.belnedor.sdk.data;

import java.util.ArrayList;

public class ConfigInfo {
    /**
     * Only these three fields are set by the constructor; the constructor does not validate them,
     * so a null url is stored as is.
     */
    private String URL_GAMESERVICE = "";
    private int APPID = 0;
    private int COOPID = 0;

    /**
     * The string fields start as "" rather than null, so their getters return "" before any setter
     * runs. Their setters do accept null, however.
     */
    private String SINA_APPID = "";
    private String SINA_APPSECRET = "";
    private String QQ_APPID = "";
    private String QQ_APPSECRET = "";

    /**
     * Every status and switch field below defaults to 0 and holds whatever int a setter writes.
     */
    private int THIRDSTATUS = 0;
    private int QQ_LOGIN_STATUS = 0;
    private int WEIBO_LOGIN_STATUS = 0;
    private int WEIXIN_LOGIN_STATUS = 0;

    private int BBS = 0;
    private int MOREAPP = 0;
    private int MANAGE = 0;
    private int PAYLOG = 0;
    private int PACK = 0;
    private int CLOSEREG = 0;
    private int CLOSELOGIN = 0; //随身是否显示登录
    private int CLOSEPAY = 0;

    private int ISCHECK = 0;  //是否是审核包
    /**
     * This field and the next have no initializer but still default to 0, the Java default for int
     * fields, like their neighbours.
     */
    private int ISUSEONEREGISTER;//是否启用一键注册
    private int ISUSEPHONEREGISTER;//是否启用手机注册

    private int ISSHIMING = 0;//是否需要实名认证
    private int ISOPENSHIMING = 0;//是否打开实名认证

    private int GONG_GAO_STATUS = 0;

    private int ISBANDINGPHONE = 0;
    /**
     * The boolean field has the same name as its getter isShowCustomerServiceCenter(), while its
     * setter drops the "is" prefix.
     */
    private boolean isShowCustomerServiceCenter = false;//是否显示客服中心
    private String GONG_GAO_URL = "";
    private String KEFU = "";

    private String GAME_VERSION = "";
    private String GAME_SUSPENSIONBALL = "";
    //是否启用第三方用户体系统一id
    private String ISUSEUNIONID = "";

    private String QQ_LOGIN_URL = "";//qq登录的原先回调


    public ConfigInfo(String url, int appId, int coop) {
        URL_GAMESERVICE = url;
        APPID = appId;
        COOPID = coop;
    }



    public String getURL_GAMESERVICE() {
        return URL_GAMESERVICE;
    }

    public void setURL_GAMESERVICE(String URL_GAMESERVICE) {
        this.URL_GAMESERVICE = URL_GAMESERVICE;
    }

    public int getAPPID() {
        return APPID;
    }

    public void setAPPID(int APPID) {
        this.APPID = APPID;
    }

    public int getCOOPID() {
        return COOPID;
    }

    public void setCOOPID(int COOPID) {
        this.COOPID = COOPID;
    }

    public String getSINA_APPID() {
        return SINA_APPID;
    }

    public void setISSHIMING(int ISSHIMING) {
        this.ISSHIMING = ISSHIMING;
    }

    public int getISSHIMING() {
        return ISSHIMING;
    }

    public void setISOPENSHIMING(int ISOPENSHIMING) {
        this.ISOPENSHIMING = ISOPENSHIMING;
    }

    /**
     * The announcement accessors use the camel-case name GongGao, not the field names
     * GONG_GAO_STATUS and GONG_GAO_URL, so a search by field name will miss them.
     */
    public void setGongGaoStatus(int status) {
        this.GONG_GAO_STATUS = status;
    }

    public int getGongGaoStatus() {
        return this.GONG_GAO_STATUS;
    }

    public void setGongGaoUrl(String GONG_GAO_URL) {
        this.GONG_GAO_URL = GONG_GAO_URL;
    }

    public void setISBANDINGPHONE(int ISBANDINGPHONE) {
        this.ISBANDINGPHONE = ISBANDINGPHONE;
    }

    public int getISBANDINGPHONE() {
        return ISBANDINGPHONE;
    }

    public String getGongGaoUrl() {
        return this.GONG_GAO_URL;
    }

    public int getISOPENSHIMING() {
        return ISOPENSHIMING;
    }

    public void setSINA_APPID(String SINA_APPID) {
        this.SINA_APPID = SINA_APPID;
    }

    public String getSINA_APPSECRET() {
        return SINA_APPSECRET;
    }

    public void setSINA_APPSECRET(String SINA_APPSECRET) {
        this.SINA_APPSECRET = SINA_APPSECRET;
    }

    public String getQQ_APPID() {
        return QQ_APPID;
    }

    public void setQQ_APPID(String QQ_APPID) {
        this.QQ_APPID = QQ_APPID;
    }

    public String getQQ_APPSECRET() {
        return QQ_APPSECRET;
    }

    public void setQQ_APPSECRET(String QQ_APPSECRET) {
        this.QQ_APPSECRET = QQ_APPSECRET;
    }

    public int getISCHECK() {
        return ISCHECK;
    }

    public void setISCHECK(int ISCHECK) {
        this.ISCHECK = ISCHECK;
    }

    public int getTHIRDSTATUS() {
        return THIRDSTATUS;
    }

    public void setTHIRDSTATUS(int THIRDSTATUS) {
        this.THIRDSTATUS = THIRDSTATUS;
    }

    public int getQQ_LOGIN_STATUS() {
        return QQ_LOGIN_STATUS;
    }

    public void setQQ_LOGIN_STATUS(int QQ_LOGIN_STATUS) {
        this.QQ_LOGIN_STATUS = QQ_LOGIN_STATUS;
    }

    public int getWEIBO_LOGIN_STATUS() {
        return WEIBO_LOGIN_STATUS;
    }

    public void setWEIBO_LOGIN_STATUS(int WEIBO_LOGIN_STATUS) {
        this.WEIBO_LOGIN_STATUS = WEIBO_LOGIN_STATUS;
    }

    public int getWEIXIN_LOGIN_STATUS() {
        return WEIXIN_LOGIN_STATUS;
    }

    public void setWEIXIN_LOGIN_STATUS(int WEIXIN_LOGIN_STATUS) {
        this.WEIXIN_LOGIN_STATUS = WEIXIN_LOGIN_STATUS;
    }

    public int getBBS() {
        return BBS;
    }

    public void setBBS(int BBS) {
        this.BBS = BBS;
    }

    public int getMOREAPP() {
        return MOREAPP;
    }

    public void setMOREAPP(int MOREAPP) {
        this.MOREAPP = MOREAPP;
    }

    public int getMANAGE() {
        return MANAGE;
    }

    public void setMANAGE(int MANAGE) {
        this.MANAGE = MANAGE;
    }

    public int getPAYLOG() {
        return PAYLOG;
    }

    public void setPAYLOG(int PAYLOG) {
        this.PAYLOG = PAYLOG;
    }

    public int getPACK() {
        return PACK;
    }

    public int getCLOSEREG() {
        return CLOSEREG;
    }

    public int getCLOSELOGIN() {
        return CLOSELOGIN;
    }

    public int getCLOSEPAY() {
        return CLOSEPAY;
    }

    /**
     * These setters come after their getters but work the same way as the other plain field
     * setters.
     */
    public void setPACK(int PACK) {
        this.PACK = PACK;
    }

    public void setCLOSEREG(int CLOSEREG) {
        this.CLOSEREG = CLOSEREG;
    }

    public void setCLOSELOGIN(int CLOSELOGIN) {
        this.CLOSELOGIN = CLOSELOGIN;
    }

    public void setCLOSEPAY(int CLOSEPAY) {
        this.CLOSEPAY = CLOSEPAY;
    }

    public int getISUSEONEREGISTER() {
        return ISUSEONEREGISTER;
    }

    public void setISUSEONEREGISTER(int ISUSEONEREGISTER) {
        this.ISUSEONEREGISTER = ISUSEONEREGISTER;
    }

    public int getISUSEPHONEREGISTER() {
        return ISUSEPHONEREGISTER;
    }

    public void setISUSEPHONEREGISTER(int ISUSEPHONEREGISTER) {
        this.ISUSEPHONEREGISTER = ISUSEPHONEREGISTER;
    }

    public String getKEFU() {
        return KEFU;
    }

    public void setKEFU(String KEFU) {
        this.KEFU = KEFU;
    }

    public boolean isShowCustomerServiceCenter() {
        return isShowCustomerServiceCenter;
    }

    public void setShowCustomerServiceCenter(boolean showCustomerServiceCenter) {
        isShowCustomerServiceCenter = showCustomerServiceCenter;
    }

    public String getGAME_VERSION() {
        return GAME_VERSION;
    }

    public void setGAME_VERSION(String GAME_VERSION) {
        this.GAME_VERSION = GAME_VERSION;
    }

    public String getGAME_SUSPENSIONBALL() {
        return GAME_SUSPENSIONBALL;
    }

    public void setGAME_SUSPENSIONBALL(String GAME_SUSPENSIONBALL) {
        this.GAME_SUSPENSIONBALL = GAME_SUSPENSIONBALL;
    }

    public String getISUSEUNIONID() {
        return ISUSEUNIONID;
    }

    public void setISUSEUNIONID(String ISUSEUNIONID) {
        this.ISUSEUNIONID = ISUSEUNIONID;
    }

    public String getQQ_LOGIN_URL() {
        return QQ_LOGIN_URL;
    }

    public void setQQ_LOGIN_URL(String QQ_LOGIN_URL) {
        this.QQ_LOGIN_URL = QQ_LOGIN_URL;
    }

    /**
     * Builds a new list on each call, holding "886" then "86" in that order. A caller may change
     * the returned list without affecting later calls.
     */
    public final static ArrayList<String> getCountryCodes(){
        ArrayList<String> code = new ArrayList<>();
        code.add("886");
        code.add("86");
        return code;
    }

}
