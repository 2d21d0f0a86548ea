/*
 * Collects fixed values: integer response codes, string keys naming request parameters and
 * response fields, request action values, small numbers in both String and int form, two colour
 * strings and a request base address. Every field is public static final and set from a constant
 * expression, so javac copies each value into every class that reads it; after changing a value,
 * recompile all those classes or they keep the old one. The class holds no state and has no
 * methods. Several differently named constants hold the same text, so any of them matches the same
 * key.
 */
package com.belnedor.sdk.util;

/**
 * 常量值
 * 
 * @ClassName: Constants
 * 
 */
public class Constants {
  /**
   * 响应码:发送成功
   */
  public static final int SUCCESS_SEND = 2002;

  /**
   * 响应码:绑定失败
   */
  public static final int ERROR_BIND = 3001;
  
  /**
   * 响应码:绑定成功
   */
  public static final int SUCCESS_BIND = 2001;

  /**
   * 响应码:发送失败
   */
  public static final int SEND_ERROR = 2003;

  /**
   * 接口返回码成功值
   */
  public static final int STATUS_SUCCESS = 200;
  /**
   * The text is productName with a capital N, while KEY_PRODUCTNAME further down holds
   * all-lowercase productname; string comparison is case-sensitive, so the two never match the
   * same key.
   */
  public static final String KEY_PRODUCTNAME_SDP = "productName";
  public static final String KEY_END = "end";
  public static final String KEY_LETTERNUM = "letternum";
  public static final String KEY_PHONEREGISTER = "phoneregister";
  /**
   * The text is gonggaourl, spelled differently from the constant name, while its neighbour's text
   * is gonggaostatus; matching goes by the text, so keep it exactly as written.
   */
  public static final String KEY_GON_GAO_URL = "gonggaourl";
  public static final String KEY_GONG_GAO_STATUS = "gonggaostatus";
  
  /**
   * Holds the same text, qqlogin, as KEY_QQLOGIN further down, so either constant matches the same
   * key; changing only one of the two values makes them differ.
   */
  public static final String KEY_QQ_LOGIN = "qqlogin";
  public static final String KEY_WEIBO_LOGIN = "weibologin";
  public static final String KEY_WEIXIN_LOGIN = "weixinlogin";
  /**
   * Each appid and appsecret constant holds only the name of a key, not an id or secret value
   * itself.
   */
  public static final String KEY_QQ_APPID = "qq_appid";
  public static final String KEY_QQ_APPSECRET = "qq_appsecret";
  
  
  public static final String KEY_SINA_APPID = "sina_appid";
  public static final String KEY_SINA_APPSECRET = "sina_appsecret";
  
  
  
  /**
   * 配置文件名
   */
  public static final String SHAREDPREFERENCES_NAME = "abc";
  /**
   * 开发者账号
   */
  public static final String APP_KEY = "";
  /**
   * 请求页面
   */
  public static final String PARAM_P = "p";
  /**
   * 发起方法
   */
  public static final String PARAM_M = "m";
  /**
   * 参数
   */
  public static final String PARAM_PS = "ps";
  public static final String PARAM_A = "a";
  public static final String PARAM_B = "b";
  public static final String PARAM_CS = "cs";
  public static final String PARAM_E = "e";
  public static final String PARAM_F = "f";
  public static final String PARAM_L = "l";
  public static final String PARAM_U = "u";
  public static final String REQUEST_VALUE_FINDACCOUNT = "findaccount";
  public static final String REQUEST_VALUE_CHANGEPASSWORD = "changepassword";

  /**
   * Same text, quickRegister, as KEY_QUICKREGISTER, so the two are interchangeable wherever
   * strings are compared; change both or neither.
   */
  public static final String REQUEST_VALUE_QUICKREGISTER = "quickRegister";
  public static final String REQUEST_KEY_SERVERNAME = "servername";
  /**
   * The NUMBER_ constants are the String forms of small integers and compare with equals against
   * text; the DIGIT_ constants further down hold int forms for == and arithmetic.
   */
  public static final String NUMBER_2 = "2";
  public static final String NUMBER_3 = "3";
  public static final String NUMBER_4 = "4";
  public static final String NUMBER_1 = "1";
  public static final String NUMBER_5 = "5";
  public static final String NUMBER_6 = "6";
  /**
   * 获取Logo 页面接口内容
   */
  public static final String KEY_GAME_SDK_PLUGIN_SPLASH = "game_sdk_plugin_splash";
  /**
   * 获取toolbar 图标
   */
  public static final String KEY_GAME_SDK_TOOLBARICON_ = "game_sdk_toolbaricon_";
  /**
   * 请求接口结果
   */
  public static final String KEY_RESULT = "result";
  public static final String KEY_RESULTSTATUS = "resultStatus";
  /**
   * 用户名
   */
  public static final String KEY_USERNAME = "username";
  /**
   * 密码
   */
  public static final String KEY_PASSWORD = "password";
  public static final String KEY_PHONE = "phone";
  /**
   * QQ登陆
   */
  public static final String KEY_QQLOGIN = "qqlogin";
  /**
   * QQ登陆接口
   */
  public static final String KEY_QQLOGINURL = "qqloginurl";
  /**
   * 游戏版本
   */
  public static final String KEY_GAME_VERSION = "gversion";
  /**
   * 分包号
   */
  public static final String KEY_PACK = "pack";
  public static final String KEY_MANAGE_LETTER = "manage_letter";
  /**
   * 论坛链接 *
   */
  public static final String KEY_BBS = "bbs";
  /**
   * 允许登陆
   */
  public static final String KEY_LOGIN = "login";
  /**
   * 允许注册
   */
  public static final String KEY_REG = "reg";
  /**
   * 允许支付
   */
  public static final String KEY_PAY = "pay";
  /**
   * 注册方式
   */
  public static final String KEY_REGISTTYPE = "registType";
  /**
   * 登陆方式
   */
  public static final String KEY_LOGINTYPE = "logintype";
  /**
   * 论坛接口
   */
  public static final String KEY_BBSURL = "bbsUrl";
  /**
   * 关闭登录
   */
  public static final String KEY_CLOSELOGIN = "closelogin";
  /**
   * 关闭注册
   */
  public static final String KEY_CLOSEREG = "closereg";
  /**
   * 关闭充值
   */
  public static final String KEY_CLOSEPAY = "closepay";
  /* 调试类型 */
  public static final String KEY_DEBUG_TYPE = "debug_type";
  /**
   * QQ key
   */
  public static final String KEY_QQ_ = "qq_";

  /**
   * 微信 Key
   */
  public static final String KEY_WX = "wx_";
  /**
   * Unlike KEY_WX, whose text is wx_, this text has no trailing underscore. The qq_, wx_, sina_
   * and game_sdk_toolbaricon_ values all keep their trailing underscore, so any text joined after
   * them follows it.
   */
  public static final String KEY_WXLOGIN = "wxlogin";
  public static final String KEY_UNIONID = "unionid";
  /**
   * 微博 key
   */
  public static final String KEY_SINA_ = "sina_";
  public static final String KEY_SINALOGIN = "sinalogin";

  /**
   * 是否使用unionid标识
   */
  public final static String KEY_ISUSEUNIONID = "isUseUnionId";

  /**
   * 客服
   */
  public final static String KEY_KEFU = "kefu";

  /**
   * 快速注册
   */

  public final static String KEY_QUICKREGISTER = "quickRegister";

  public final static String KEY_OPENID = "openid";

  public final static String KEY_WIDTH = "width";

  public final static String KEY_HEIGHT = "height";

  public final static String KEY_LEFT = "left";

  public final static String KEY_URL = "url";
  public final static String KEY_PAGEURL = "pageUrl";
  public final static String KEY_COUNTRY = "country";
  public final static String KEY_LANGUAGE = "language";
  /**
   * imei, imei1 and imei2 are three separate keys; none shares its text with another.
   */
  public final static String KEY_IMEI = "imei";
  public final static String KEY_UUID = "uuid";
  public final static String KEY_MODEL = "model";
  public final static String KEY_OSVERSION = "osversion";
  public final static String KEY_MAC = "mac";
  public final static String KEY_CPU = "cpu";

  /**
   * 是否开启实名制
   */
  public final static String KEY_ISOPENSHIMING = "isopenshiming";
  public static final String KEY_IMEI1 = "imei1";
  public static final String KEY_IMEI2 = "imei2";
  public static final String KEY_IMSI = "imsi";
  public static final String KEY_MEID = "meid";
  public static final String KEY_OAID = "oaid";
  public static final String KEY_MANUFACTURER = "manufacturer";
  /**
   * The constant name says buyer, but the key text is userIP; matching uses the text, not the
   * name.
   */
  public static final String KEY_BUYERIP = "userIP";
  public static final String KEY_ANDROIDID = "androidid";
  public static final String KEY_CELLID = "cellId";
  public static final String KEY_APN = "apn";
  public static final String KEY_MOBILEINFO = "mobileInfo";
  public static final String KEY_SERVICEINFO = "serviceInfo";
  public static final String KEY_SERVICECODE = "serviceCode";
  public static final String KEY_PROPERTIES = "properties";
  public static final String KEY_RESOURCEUPDATETIME = "resourceUpdateTime";
  public static final String COUNTRY_CODE = "countryCode";
  public static final String KEY_CHARSET = "charset";
  /**
   * Same text, version, as REQUEST_KEY_VERSION.
   */
  public static final String KEY_VERSION = "version";
  public static final String KEY_EDITIONID = "editionId";
  public static final String KEY_ORDERNO = "orderNo";
  public static final String KEY_ORDERTIME = "orderTime";
  public static final String KEY_TIME = "time";
  public static final String KEY_TIMESTAMP = "timestamp";
  public static final String KEY_PRODUCTNAME = "productname";
  public static final String KEY_PRODUCTID = "productId";
  public static final String KEY_ORDERAMOUNT = "orderAmount";
  public static final String KEY_NOTIFYURL = "notifyUrl";
  public static final String KEY_MEMO = "memo";
  /**签名类型*/
  public static final String KEY_SIGNTYPE = "signType";
  /**签名*/
  public static final String KEY_SIGNMSG = "signMsg";
  /**
   * sign is a separate key from signMsg above; the two never match each other.
   */
  public static final String KEY_SIGN = "sign";
  /**响应状态码*/
  public static final String KEY_RESPCODE = "respCode";
  /**响应消息**/
  public static final String KEY_RESPMESSAGE = "respMessage";
  /** * 订单ID */
  public static final String KEY_ORDERID = "orderid";
  /**
   * * 金额
   */
  public static final String KEY_MONEY = "money";

  /**
   * * 金额单位 rmb
   */
  public static final String KEY_RMB = "rmb";

  public static final String KEY_CHARID = "charId";
  public static final String KEY_IP = "ip";
  public static final String KEY_CALLBACKINFO = "callbackInfo";

  public static final String KEY_CURRENCY = "currency";
  public static final String KEY_PAYLOG = "paylog";
  public static final String KEY_PAYLOGURL = "paylogUrl";
  public static final String KEY_PAYORDER = "payorder";

  public static final String KEY_TRACENO = "traceNo";
  public static final String KEY_SUBCOOPID = "subCoopId";
  public static final String KEY_SENDERID = "senderId";
  public static final String KEY_SENDTIME = "sendTime";
  public static final String KEY_REQUESTTIME = "requestTime";
  public static final String KEY_CLIENTINFO = "clientInfo";
  public static final String KEY_SIGNFROMCLIENT = "signFromClient";
  public static final String KEY_SMSCENTER = "smsCenter";
  public static final String KEY_THIRD_PART_ID = "thirdPartId";
  public static final String KEY_THIRD_PART_NAME = "thirdPartName";

  public static final String KEY_SOURCEID = "sourceid";
  public static final String KEY_CHECKTRY = "checktry";
  public static final String KEY_CHECKCODE = "checkcode";

  public static final String KEY_BILLNO = "billno";
  public static final String KEY_CPORDERID = "cporderid";
  public static final String KEY_CALLBACK = "callback";
  /**
   * Same text, uid, as REQUEST_KEY_UID.
   */
  public static final String KEY_UID = "uid";
  public static final String KEY_PAYTYPE = "paytype";
  public static final String KEY_IS_IAP = "isiap";
  public static final String KEY_YYJIACHANNEL = "yyjiachannel";
  public static final String KEY_ISBANDINGPHONE = "isbandingphone";
  public static final String KEY_ISSHIMING = "isshiming";

  public static final String KEY_EMPTY = "";
  /**
   * This is the four-letter text null, not a null reference. KEY_NULL.equals(s) is false when s is
   * a null reference, so a check that covers both cases needs its own null test.
   */
  public static final String KEY_NULL = "null";

  /**
   * Same text, code, as REQUEST_KEY_CODE.
   */
  public static final String KEY_CODE = "code";
  public static final String REQUEST_KEY_REDIRECT_URI = "redirect_uri";
  /**
   * The three literals join at compile time into one string of eight comma-separated entries with
   * no spaces, starting with email and ending with invitation_write. Each literal but the last
   * ends in a comma, so a new entry must bring its own separating comma.
   */
  public static final String SCOPE = "email,direct_messages_read,direct_messages_write,"
      + "friendships_groups_read,friendships_groups_write,statuses_to_me_read,"
      + "follow_app_official_microblog," + "invitation_write";

  /**
   * The key text is stauts, exactly as spelled; changing the letters changes which key it matches.
   */
  public static final String KEY_STAUTS = "stauts";

  /**
   * 用户是否实名认证的标识
   */
  public static final String KEY_ISCHECKED = "isChecked";
  public static final String KEY_SHIMING = "shiming";
  public static final String KEY_SFZ = "sfz";
  public static final String KEY_REALNAME = "realname";
  public static final String KEY_ONEREGISTER = "oneregister";
  public static final String KEY_MOREAPP = "moreapp";
  public static final String KEY_MOREAPPURL = "moreappUrl";
  public static final String KEY_TIPS = "tips";
  public static final String KEY_SUSPENSIONBALL = "suspensionBall";

  public final static String KEY_THIRDSTATUS = "thirdstatus";

  /**
   * 是否显示客服中心
   */
  public static final String KEY_IS_SHOW_CUSTOMER_SERVICE_CENTER =
      "isShowCustomerServiceCenter";
  public static final String KEY_CUSTOMER_SERVICE = "customerService";

  public static final String KEY_ACCOUNTTYPE = "accountType";
  public static final String KEY_ACCOUNTBOUND = "accountBound";
  public static final String KEY_LOGO = "logo";

  /**
   * 请求接口
   */
  public static final String REDIRECT_URL =
      "http://api.sdkhost.example/sdkapi.php?sdkversion=6.0&";
  /**
   * 参数名
   */
  public static final String REQUEST_KEY_AC = "ac";
  /**
   * appid here is lowercase with no underscore. That differs from KEY_APPID, whose text starts
   * with an underscore and is upper case, so the two never match each other.
   */
  public static final String REQUEST_KEY_APPID = "appid";
  public static final String REQUEST_KEY_SDKVERSION = "sdkversion";
  public static final String REQUEST_KEY_VERSION = "version";
  public static final String REQUEST_KEY_TYPE = "type";
  public static final String REQUEST_KEY_COOPID = "coopid";
  public static final String REQUEST_KEY_EMAIL = "email";
  public static final String REQUEST_KEY_CODE = "code";

  public static final String REQUEST_KEY_PARAMS = "params";
  public static final String REQUEST_KEY_RESET = "reset";
  public static final String REQUEST_KEY_OLDPASSWORD = "oldpassword";
  public static final String REQUEST_KEY_PASSWORD2 = "password2";
  /**
   * Same text, uid, as KEY_UID.
   */
  public static final String REQUEST_KEY_UID = "uid";

  public static final String REQUEST_KEY_SERVERID = "serverid";
  public static final String REQUEST_KEY_SESSIONID = "sessionid";
  public static final String REQUEST_KEY_GETYUE = "getyue";
  public static final String REQUEST_KEY_ROLEID = "roleid";
  public static final String REQUEST_KEY_ROLELEVEL = "rolelevel";
  public static final String REQUEST_KEY_ROLENAME = "rolename";
  public static final String REQUEST_KEY_POWER = "power";
  public static final String REQUEST_KEY_ROLECTIME = "rolectime";
  public static final String REQUEST_KEY_USERINFO = "userInfo";
  public static final String REQUEST_VALUE_GETLOGINKEY = "getloginkey";
  public static final String REQUEST_VALUE_LOGOUT = "logout";

  public static final String REQUEST_VALUE_BINDUSER = "binduser";
  public static final String REQUEST_VALUE_ROLEINFO = "roleinfo";
  public static final String REQUEST_VALUE_BARURL = "barurl";
  public static final String REQUEST_VALUE_BINDACCOUNT = "bindaccount";
  /**
   * grant_type, client_secret and client_id, like redirect_uri, access_token and expires_in, use
   * lowercase underscore-separated text rather than the camelCase used elsewhere; the text is
   * compared exactly, so keep that form.
   */
  public static final String REQUEST_KEY_GRANT_TYPE = "grant_type";
  public static final String REQUEST_KEY_CLIENT_SECRET = "client_secret";
  public static final String REQUEST_KEY_CLIENT_ID = "client_id";

  /* 新浪微博Token*/
  public static final String KEY_TOKEN_ID = "token_id";
  public static final String KEY_LAYOUT = "layout";
  /* 新浪微博*/
  public static final String KEY_OAUTH_CONSUMER_KEY = "oauth_consumer_key";
  public static final String KEY_EXPIRES_IN = "expires_in";
  /**
   * KEY_TOKEN on the next line holds the same access_token text, so the two constants are
   * interchangeable.
   */
  public static final String KEY_ACCESS_TOKEN = "access_token";
  public static final String KEY_TOKEN = "access_token";
  /**
   * A standard charset name; Java charset lookups accept it, and they throw on a name they do not
   * know.
   */
  public static final String KEY_UTF_8 = "UTF-8";
  /**游戏id*/
  public static final String KEY_APPID = "_APPID";


  public static final String KEY_PLATFORMID = "platformId";
  public static final String KEY_COMMAND = "command";
  public static final String KEY_ID = "id";

  /**
   * isemulator has no underscore, while agent_id on the next line has one; match each exactly.
   */
  public static final String KEY_IS_EMULATOR = "isemulator";
  public static final String KEY_AGENT_ID = "agent_id";



  /**
   * 数字变量
   **/
  public static final int DIGIT_1 = 1;
  /**
   * The int values are not declared in numeric order (DIGIT_0 comes after DIGIT_4), so look each
   * one up by name.
   */
  public static final int DIGIT_2 = 2;
  public static final int DIGIT_3 = 3;
  public static final int DIGIT_4 = 4;
  public static final int DIGIT_0 = 0;
  public static final int DIGIT_5 = 5;
  public static final int DIGIT_NEGATIVE_1 = -1;
  public static final int DIGIT_NEGATIVE_10 = -10;

  /**
   * String form of DIGIT_NEGATIVE_1; Integer.parseInt turns it back into -1.
   */
  public static final String NUMBER_NEGATIVE_1 = "-1";

  public static final String KEY_ACTIVETIME = "activeTime";

  /**
   * 颜色
   **/
  public static final String COLOR_0086FF = "#0086ff";
  /**
   * Colour text in #rrggbb form with lowercase hex digits and no alpha pair.
   */
  public static final String COLOR_047FEF = "#047fef";

  /**
   * Drawable
   **/
  public static final String KEY_DRAWABLE = "drawable";

  public final static String KEY_GAMEINFO = "gameInfo";

  public static final String KEY_SPLASH_TAG = "belnedor_splash";
  public static final String KEY_CACHE = "cache";
  public static final String KEY_MANAGE = "manage";
  public static final String KEY_STYLE = "style";
  public static final String NUMBER_7 = "7";
  /**
   * The outMember keys are camelCase; outMemberRegistIP ends in a capital IP, so match the case
   * exactly.
   */
  public static final String KEY_OUTMEMBERID = "outMemberId";
  public static final String KEY_OUTMEMBERNAME = "outMemberName";
  public static final String KEY_OUTMEMBERMOBILE = "outMemberMobile";
  public static final String KEY_OUTMEMBERREGISTIP = "outMemberRegistIP";
  public static final String KEY_OUTMEMBERREGISTTIME = "outMemberRegistTime";
  public static final String KEY_OUTMEMBERVERIFYSTATUS =
      "outMemberVerifyStatus";
}
