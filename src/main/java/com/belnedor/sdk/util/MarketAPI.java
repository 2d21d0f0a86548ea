/*
 * Builds the parameter map for each SDK server call or public OAuth call and starts one
 * ApiAsyncTask per call, tagged with an integer action id. The shared static state is the action
 * constants, the API_URLS table indexed by those ids, and the API_POST_ACTION and API_GET_ACTION
 * id lists; the request methods use only the constants and keep no state of their own. Each public
 * method fills a map with fixed keys plus the caller's values and calls execute on a new task. It
 * returns nothing, so any outcome reaches the caller only through the ApiRequestListener handed to
 * that task. Several actions carry a single caller-built "params" or "ac" string, so the caller
 * does that encoding.
 */
package com.belnedor.sdk.util;

import android.content.Context;

import com.belnedor.sdk.center.GMcenter;
import com.belnedor.sdk.data.RoleInfo;
import com.belnedor.sdk.util.ApiAsyncTask.ApiRequestListener;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

public class MarketAPI {

	/**
	 * Action ids tag each request and are declared out of numeric order. They are unique and cover
	 * 0 to 23 and 30 to 38, leaving 24 to 29 without a constant. Each id must equal its slot in
	 * API_URLS, so a new id must stay below that array's length of 64.
	 */
	public static final int ACTION_REGISTER_ACTION = 16;
	public static final int ACTION_REGISTER_ONE = 14;
	public static final int ACTION_REGISTER_PHONE = 15;
	public static final int ACTION_PWD_CHANGE = 13;
	public static final int ACTION_ACCOUNT_FIND = 12;
	public static final int ACTION_PWD_RESET = 11;
	public static final int ACTION_VERIFY_CODE = 10;
	public static final int ACTION_ACCOUNT_THIRD_BOUND = 9;
	public static final int ACTION_GET_VERIFY_CODE = 8;
	public static final int ACTION_ACCOUNT_BIND = 7;
	public static final int ACTION_SUBMIT_ROLEINFO = 6;
	public static final int ACTION_GET_BAR_URL = 5;
	public static final int ACTION_LOGOUT_SERVER = 4;
	public static final int ACTION_CHECK_LOGIN = 3;
	public static final int ACTION_GET_ORDER_ID = 2;
	public static final int ACTION_GET_SOFT_UPDATE = 1;
	public static final int ACTION_GET_LOGIN_KEY = 0;
	public static final int ACTION_OAUTH_WEIBO = 17;
	public static final int ACTION_QUICKPAY_HEEPAYWX = 18;
	public static final int ACTION_QUICKPAY_HEEPAYZFB = 19;
	public static final int ACTION_QUICKPAY_SHENGPAY = 20;
	public static final int ACTION_QUICKPAY_ALIPAY = 21;
	public static final int ACTION_QUICKPAY_18ZFWX = 22;
	public static final int ACTION_OAUTH_QQ = 31;
	public static final int ACTION_ACCESS_TOKEN_QQ = 32;
	public static final int ACTION_GET_BALANCE = 30;
	public static final int ACTION_CHECK_ORDER = 34;
	public static final int ACTION_GET_LOGIN_KEY_PARAM = 23;
	public static final int ACTION_SHIMING = 33;
	/**
	 * The QQ and Weibo user-info ids, 35 and 36, fetch profile data straight from the public
	 * services rather than the SDK server; see API_URLS slots 35 and 36.
	 */
	public static final int ACTION_QQ_GET_USER_INFO = 35;// QQ自己拉去用户授权信息
	public static final int ACTION_SINA_GET_USER_INFO = 36;// 新浪微博自己拉去用户授权信息
	public static final int ACTION_ONEKEY_RANDOM_USERNAME = 37;
	public static final int ACTION_CHECK_EMULATOR = 38;// 检测试玩信息action

	/**
	 * Base endpoint for the SDK's own calls, already carrying one query pair and ending in '&'.
	 * API_URLS repeats it in every slot except 17, 31, 32, 35 and 36, which hold the Weibo and QQ
	 * endpoints. For example, ACTION_OAUTH_QQ = 31 reads the 32nd element, the QQ token URL.
	 */
	static final String API_CCY_URL = "https://api.sdk-host.example/sdkapi.php?sdkversion=6.0&";

	// indexed by action id; the weibo and QQ actions go to the public OAuth services
	static final String API_URLS[] = { API_CCY_URL, API_CCY_URL, API_CCY_URL,
			API_CCY_URL, API_CCY_URL, API_CCY_URL, API_CCY_URL, API_CCY_URL,
			API_CCY_URL, API_CCY_URL, API_CCY_URL, API_CCY_URL, API_CCY_URL,
			API_CCY_URL, API_CCY_URL, API_CCY_URL, API_CCY_URL,
			"https://api.weibo.com/oauth2/access_token",// ACTION_OAUTH_WEIBO
			API_CCY_URL, API_CCY_URL, API_CCY_URL, API_CCY_URL, API_CCY_URL,
			API_CCY_URL, API_CCY_URL, API_CCY_URL, API_CCY_URL, API_CCY_URL,
			API_CCY_URL, API_CCY_URL, API_CCY_URL,
			"https://graph.qq.com/oauth2.0/token",// ACTION_OAUTH_QQ
			"https://graph.qq.com/oauth2.0/me",// ACTION_ACCESS_TOKEN_QQ
			API_CCY_URL, API_CCY_URL,
			"https://graph.qq.com/user/get_user_info",// ACTION_QQ_GET_USER_INFO
			"https://api.weibo.com/2/users/show.json",// ACTION_SINA_GET_USER_INFO
			API_CCY_URL, API_CCY_URL, API_CCY_URL, API_CCY_URL, API_CCY_URL,
			API_CCY_URL, API_CCY_URL, API_CCY_URL, API_CCY_URL, API_CCY_URL,
			API_CCY_URL, API_CCY_URL, API_CCY_URL, API_CCY_URL, API_CCY_URL,
			API_CCY_URL, API_CCY_URL, API_CCY_URL, API_CCY_URL, API_CCY_URL,
			API_CCY_URL, API_CCY_URL, API_CCY_URL, API_CCY_URL, API_CCY_URL,
			API_CCY_URL, API_CCY_URL };

	/**
	 * Ids grouped under the POST name: 0 through 17, plus 23 and 33. No id here also appears in
	 * API_GET_ACTION. Unlike API_URLS, position does not equal value here; ACTION_SHIMING (33)
	 * sits at index 19.
	 */
	static final int API_POST_ACTION[] = {
	ACTION_GET_LOGIN_KEY,// ACTION_GET_LOGIN_KEY
			ACTION_GET_SOFT_UPDATE,// ACTION_GET_SOFT_UPDATE
			ACTION_GET_ORDER_ID,// ACTION_GET_ORDER_ID
			ACTION_CHECK_LOGIN,// ACTION_CHECK_LOGIN
			ACTION_LOGOUT_SERVER,// ACTION_LOGOUT_SERVER
			ACTION_GET_BAR_URL,// ACTION_GET_BAR_URL
			ACTION_SUBMIT_ROLEINFO,// ACTION_SUBMIT_ROLEINFO
			ACTION_ACCOUNT_BIND,// ACTION_ACCOUNT_BIND
			ACTION_GET_VERIFY_CODE,// ACTION_GET_VERIFY_CODE
			ACTION_ACCOUNT_THIRD_BOUND,// ACTION_ACCOUNT_THIRD_BOUND
			ACTION_VERIFY_CODE,// ACTION_VERIFY_CODE
			ACTION_PWD_RESET,// ACTION_PWD_RESET
			ACTION_ACCOUNT_FIND,// ACTION_ACCOUNT_FIND
			ACTION_PWD_CHANGE,// ACTION_PWD_CHANGE
			ACTION_REGISTER_ONE,// ACTION_REGISTER_ONE
			ACTION_REGISTER_PHONE,// ACTION_REGISTER_PHONE
			ACTION_REGISTER_ACTION,// ACTION_REGISTER_ACTION
			ACTION_OAUTH_WEIBO,// ACTION_OAUTH_WEIBO
			ACTION_GET_LOGIN_KEY_PARAM,// ACTION_GET_LOGIN_KEY_PARAM
			ACTION_SHIMING,// ACTION_SHIMING
	};

	/**
	 * Ids grouped under the GET name: the five quickpay ids 18 to 22, plus 30, 31, 32, 34, 35, 36
	 * and 37. Every QQ and Weibo user-info id is here, but the Weibo token id 17 is in the POST
	 * list.
	 */
	static final int API_GET_ACTION[] = {
			ACTION_QUICKPAY_18ZFWX, // ACTION_QUICKPAY_18ZFWX
			ACTION_QUICKPAY_ALIPAY, // ACTION_QUICKPAY_ALIPAY
			ACTION_QUICKPAY_HEEPAYWX, // ACTION_QUICKPAY_HEEPAYWX
			ACTION_QUICKPAY_HEEPAYZFB, // ACTION_QUICKPAY_HEEPAYZFB
			ACTION_QUICKPAY_SHENGPAY, // ACTION_QUICKPAY_SHENGPAY
			ACTION_GET_BALANCE, // ACTION_GET_BALANCE
			ACTION_OAUTH_QQ, // ACTION_OAUTH_QQ
			ACTION_ACCESS_TOKEN_QQ, // ACTION_ACCESS_TOKEN_QQ
			ACTION_CHECK_ORDER, // ACTION_CHECK_ORDER
			ACTION_QQ_GET_USER_INFO, // ACTION_QQ_GET_USER_INFO
			ACTION_SINA_GET_USER_INFO, // ACTION_SINA_GET_USER_INFO
			ACTION_ONEKEY_RANDOM_USERNAME, // ACTION_ONEKEY_RANDOM_USERNAME
	};

	@SuppressWarnings("unused")
	static final int API_CACHE[] = {};

	/**
	 * Requests a login key. uid, appid and coopid are each added only when non-null and non-empty,
	 * so the map holds between two and five entries.
	 */
	public static void getLoginKey(Context context,
			ApiRequestListener listener, String uid, String appid,
			String coopid) {
		HashMap<String, String> apiParams = new HashMap<String, String>(4);

		apiParams.put("ac", "getloginkey");
		if (uid != null && !uid.equals(""))
			apiParams.put("uid", uid);
		if (appid != null && !appid.equals(""))
			apiParams.put("appid", appid);
		if (coopid != null && !coopid.equals(""))
			apiParams.put("coopid", coopid);
		// The base URL already holds this sdkversion pair, and the map sends it again as its own
		// parameter.
		apiParams.put("sdkversion", "6.0");
		new ApiAsyncTask(context, ACTION_GET_LOGIN_KEY, listener, apiParams)
				.execute();
	}

	/**
	 * Shares ACTION_GET_LOGIN_KEY and the "getloginkey" ac value with getLoginKey, so a listener
	 * cannot tell the two apart by action id. The session id travels under the "uid" key.
	 */
	public static void getLoginKeyByBar(Context context,
			ApiRequestListener listener, String bar_sessionid,
			boolean isreturn_loginsession) {
		HashMap<String, String> apiParams = new HashMap<String, String>(4);

		apiParams.put("ac", "getloginkey");
		if (bar_sessionid != null && !bar_sessionid.equals(""))
			apiParams.put("uid", bar_sessionid);
		// Concatenating the boolean with an empty string yields the text "true" or "false".
		apiParams.put("isright", isreturn_loginsession + "");
		apiParams.put("sdkversion", "6.0");
		new ApiAsyncTask(context, ACTION_GET_LOGIN_KEY, listener, apiParams)
				.execute();
	}

	/**
	 * 增加参数传入校验
	 * 
	 * @param context
	 * @param listener
	 * @param appid
	 * @param params
	 */
	public static void getLoginKeyParams(Context context,
			ApiRequestListener listener, String appid, String params) {
		HashMap<String, String> apiParams = new HashMap<String, String>(4);

		apiParams.put("ac", "getloginkey");
		if (appid != null && !appid.equals(""))
			apiParams.put("uid", appid);
		if (params != null && !params.equals(""))
			apiParams.put("params", params);
		apiParams.put("sdkversion", "6.0");
		new ApiAsyncTask(context, ACTION_GET_LOGIN_KEY_PARAM, listener,
				apiParams).execute();
	}

	/**
	 * Adds every value even when it is null; HashMap accepts null values. The imei argument is
	 * sent under the "coopid" key.
	 */
	public static void getSoftUpdate(Context context,
			ApiRequestListener listener, String appid, String imei,
			String version) {
		HashMap<String, String> apiParams = new HashMap<String, String>(4);

		apiParams.put("ac", "version");
		apiParams.put("appid", appid);
		apiParams.put("coopid", imei);
		apiParams.put("version", version);
		new ApiAsyncTask(context, ACTION_GET_SOFT_UPDATE, listener, apiParams)
				.execute();
	}

	/**
	 * Balance lookup for a session; both values are added as given, with no empty check.
	 */
	public static void getBalance(Context context, ApiRequestListener listener,
			String appid, String sessionid) {
		HashMap<String, String> apiParams = new HashMap<String, String>(3);
		apiParams.put("ac", "getyue");
		apiParams.put("appid", appid);
		apiParams.put("sessionid", sessionid);
		new ApiAsyncTask(context, ACTION_GET_BALANCE, listener, apiParams)
				.execute();
	}

	/**
	 * Sends only the caller's pre-built params string. Unlike most methods, it sets no "ac" key.
	 */
	public static void getOrderId(Context context, ApiRequestListener listener,
			String params) {
		HashMap<String, String> apiParams = new HashMap<String, String>(2);
		apiParams.put("params", params);
		new ApiAsyncTask(context, ACTION_GET_ORDER_ID, listener, apiParams)
				.execute();
	}

	/**
	 * Pre-built params string plus sdkversion; there is no "ac" key here either.
	 */
	public static void checkLogin(Context context, ApiRequestListener listener,
			String params) {
		HashMap<String, String> apiParams = new HashMap<String, String>(2);
		apiParams.put("params", params);
		apiParams.put("sdkversion", "6.0");
		new ApiAsyncTask(context, ACTION_CHECK_LOGIN, listener, apiParams)
				.execute();
	}

	/**
	 * Ends the server session for username, which is added as given.
	 */
	public static void logoutServer(Context context,
			ApiRequestListener listener, String username) {
		HashMap<String, String> apiParams = new HashMap<String, String>(2);
		apiParams.put("ac", "logout");
		apiParams.put("username", username);
		new ApiAsyncTask(context, ACTION_LOGOUT_SERVER, listener, apiParams)
				.execute();
	}

	public static void getBarUrl(Context context, ApiRequestListener listener,
			String appid) {
		HashMap<String, String> apiParams = new HashMap<String, String>(2);
		apiParams.put("ac", "barurl");
		apiParams.put("appid", appid);
		new ApiAsyncTask(context, ACTION_GET_BAR_URL, listener, apiParams)
				.execute();
	}

	/**
	 * role must be non-null, because each getter is called on it. The map starts at capacity 2 and
	 * grows to hold its eleven entries.
	 */
	public static void submitRoleinfo(Context context,
			ApiRequestListener listener, RoleInfo role, String sessionid,
			String sign) {
		HashMap<String, String> apiParams = new HashMap<String, String>(2);
		apiParams.put("ac", "roleinfo");
		apiParams.put("sessionid", sessionid);
		apiParams.put("serverid", role.getServerid());
		apiParams.put("servername", role.getServername());
		apiParams.put("roleid", role.getRoleid());
		apiParams.put("rolename", role.getRolename());
		apiParams.put("rolelevel", role.getRolelevel());
		apiParams.put("rolectime", role.getRolectime());
		// Concatenating with an empty string turns the app id into text whatever its type; a null
		// reference would become "null".
		apiParams.put("appid", role.getAppid() + "");
		apiParams.put("power", role.getPower());
		apiParams.put("sign", sign);
		new ApiAsyncTask(context, ACTION_SUBMIT_ROLEINFO, listener, apiParams)
				.execute();
	}

	/**
	 * center must be non-null and GMcenter.getConfigInfo() must return a config. The password
	 * argument is sent under the "email" key, and type is always "2".
	 */
	public static void accountBind(Context context,
			ApiRequestListener listener, GMcenter center, String verifyCode,
			String password, String countryCode) {
		HashMap<String, String> apiParams = new HashMap<String, String>(8);
		apiParams.put("ac", "bindaccount");
		apiParams.put("username", center.getUsername());
		apiParams.put("code", verifyCode);
		apiParams.put("email", password);
		apiParams.put("countryCode", countryCode);
		apiParams.put("sessionid", center.getSid());
		apiParams.put("appid", GMcenter.getConfigInfo().getAPPID() + "");
		apiParams.put("type", "2");
		new ApiAsyncTask(context, ACTION_ACCOUNT_BIND, listener, apiParams)
				.execute();
	}

	/**
	 * Sends "checkcode" but tags the request ACTION_GET_VERIFY_CODE (8). The verifyCode argument
	 * travels under the "email" key, with type fixed at "2".
	 */
	public static void verifyCodeCheck(Context context,
			ApiRequestListener listener, GMcenter center, String verifyCode,
			String countryCode) {
		HashMap<String, String> apiParams = new HashMap<String, String>(8);
		apiParams.put("ac", "checkcode");
		apiParams.put("username", center.getUsername());
		apiParams.put("email", verifyCode);
		apiParams.put("sessionid", center.getSid());
		apiParams.put("appid", GMcenter.getConfigInfo().getAPPID() + "");
		apiParams.put("countryCode", countryCode);
		apiParams.put("type", "2");
		new ApiAsyncTask(context, ACTION_GET_VERIFY_CODE, listener, apiParams)
				.execute();
	}

	/**
	 * Also sends "checkcode", tagged ACTION_VERIFY_CODE (10). username and type are added only
	 * when non-empty, so a null or empty type leaves that key out rather than defaulting to "2".
	 */
	public static void verifyCodeGet(Context context,
			ApiRequestListener listener, String verifyCode,
			String username, String type, String strCountryCode) {
		HashMap<String, String> apiParams = new HashMap<String, String>(4);
		apiParams.put("ac", "checkcode");
		apiParams.put("email", verifyCode);
		apiParams.put("countryCode", strCountryCode);
		if (username != null && !username.equals(""))
			apiParams.put("username", username);
		if (type != null && !type.equals(""))
			apiParams.put("type", type);
		new ApiAsyncTask(context, ACTION_VERIFY_CODE, listener, apiParams)
				.execute();
	}

	/**
	 * The app id is read from the global GMcenter config, not taken from a caller argument.
	 */
	public static void accountThirdBind(Context context,
			ApiRequestListener listener, String sessionid, String user_info) {
		HashMap<String, String> apiParams = new HashMap<String, String>(5);
		apiParams.put("ac", "binduser");
		apiParams.put("appid", GMcenter.getConfigInfo().getAPPID() + "");
		apiParams.put("sessionid", sessionid);
		apiParams.put("userInfo", user_info);
		new ApiAsyncTask(context, ACTION_ACCOUNT_THIRD_BOUND, listener,
				apiParams).execute();
	}

	/**
	 * The uid argument goes under the "email" key. Both password fields are sent as given, with no
	 * comparison between them.
	 */
	public static void pwdReset(Context context, ApiRequestListener listener,
			String code, String uid, String pwd, String pwdre) {
		HashMap<String, String> apiParams = new HashMap<String, String>(5);
		apiParams.put("ac", "reset");
		apiParams.put("checkcode", code);
		apiParams.put("email", uid);
		apiParams.put("password", pwd);
		apiParams.put("password2", pwdre);
		new ApiAsyncTask(context, ACTION_PWD_RESET, listener, apiParams)
				.execute();
	}

	/**
	 * The "email" key carries uid here, as in pwdReset.
	 */
	public static void accountFind(Context context, ApiRequestListener listener,
			String uid) {
		HashMap<String, String> apiParams = new HashMap<String, String>(3);
		apiParams.put("ac", "findaccount");
		apiParams.put("email", uid);
		new ApiAsyncTask(context, ACTION_ACCOUNT_FIND, listener, apiParams)
				.execute();
	}

	/**
	 * Both new-password fields are sent as given; this method does not check that they match.
	 */
	public static void pwdChange(Context context, ApiRequestListener listener,
			String appid, String oldPwd, String pwd, String pwdre,
			String sessionid) {
		HashMap<String, String> apiParams = new HashMap<String, String>(6);
		apiParams.put("ac", "changepassword");
		apiParams.put("oldpassword", oldPwd);
		apiParams.put("password", pwd);
		apiParams.put("password2", pwdre);
		apiParams.put("sessionid", sessionid);
		apiParams.put("appid", appid);
		new ApiAsyncTask(context, ACTION_PWD_CHANGE, listener, apiParams)
				.execute();
	}

	/**
	 * 账号密码注册
	 * 
	 * @param context
	 * @param listener
	 * @param params
	 */
	public static void registerOne(Context context,
			ApiRequestListener listener, String params) {
		HashMap<String, String> apiParams = new HashMap<String, String>(2);
		apiParams.put("params", params);
		new ApiAsyncTask(context, ACTION_REGISTER_ONE, listener, apiParams)
				.execute();
	}

	/**
	 * Uses id 33, which is in the POST list, and sends only the params string.
	 */
	public static void bindShiming(Context context,
			ApiRequestListener listener, String params) {
		HashMap<String, String> apiParams = new HashMap<String, String>(2);
		apiParams.put("params", params);
		new ApiAsyncTask(context, ACTION_SHIMING, listener, apiParams).execute();
	}

	/**
	 * 手机号注册
	 * 
	 * @param context
	 * @param listener
	 * @param params
	 */
	public static void registerPhone(Context context,
			ApiRequestListener listener, String params) {
		HashMap<String, String> apiParams = new HashMap<String, String>(2);
		apiParams.put("params", params);
		new ApiAsyncTask(context, ACTION_REGISTER_PHONE, listener, apiParams)
				.execute();
	}

	/**
	 * 获取手机验证码
	 * 
	 * @param context
	 * @param listener
	 * @param params
	 */
	public static void verifyCodeGet2(Context context,
			ApiRequestListener listener, String params) {
		HashMap<String, String> apiParams = new HashMap<String, String>(2);
		apiParams.put("params", params);
		new ApiAsyncTask(context, ACTION_VERIFY_CODE, listener, apiParams)
				.execute();
	}

	/**
	 * 账号注册二合一
	 * 
	 * @param context
	 * @param listener
	 * @param params
	 */
	public static void register(Context context, ApiRequestListener listener,
			String params) {
		HashMap<String, String> apiParams = new HashMap<String, String>(2);
		apiParams.put("params", params);
		new ApiAsyncTask(context, ACTION_REGISTER_ACTION, listener, apiParams)
				.execute();
	}

	/**
	 * A LinkedHashMap iterates in insertion order. Any code walking this map sees grant_type,
	 * client_id, redirect_uri, client_secret, code, in that order.
	 */
	public static void oauthQQ(Context context, ApiRequestListener listener,
			String client_id, String client_secret, String grant_type,
			String redirect_uri, String code) {
		Map<String, String> apiParams = new LinkedHashMap<>(5);
		apiParams.put("grant_type", grant_type);
		apiParams.put("client_id", client_id);
		apiParams.put("redirect_uri", redirect_uri);
		apiParams.put("client_secret", client_secret);
		apiParams.put("code", code);
		new ApiAsyncTask(context, ACTION_OAUTH_QQ, listener, apiParams)
				.execute();
	}

	/**
	 * A config value of exactly "1" adds unionid=1, and any other value sends only the token. A
	 * null config value would throw on the equals call.
	 */
	public static void accessTokenQQ(Context context,
			ApiRequestListener listener, String access_token) {
		HashMap<String, String> apiParams = new HashMap<String, String>(2);
		apiParams.put("access_token", access_token);
		if (GMcenter.getConfigInfo().getISUSEUNIONID().equals("1")) {
			apiParams.put("unionid", "1");
		}
		new ApiAsyncTask(context, ACTION_ACCESS_TOKEN_QQ, listener, apiParams)
				.execute();
	}

	/**
	 * A plain HashMap, so unlike oauthQQ these five entries come out in no fixed order when
	 * iterated.
	 */
	public static void oauthWb(Context context, ApiRequestListener listener,
			String client_id, String client_secret, String grant_type,
			String redirect_uri, String code) {
		HashMap<String, String> apiParams = new HashMap<String, String>(5);
		apiParams.put("client_id", client_id);
		apiParams.put("client_secret", client_secret);
		apiParams.put("grant_type", grant_type);
		apiParams.put("redirect_uri", redirect_uri);
		apiParams.put("code", code);
		new ApiAsyncTask(context, ACTION_OAUTH_WEIBO, listener, apiParams)
				.execute();
	}

	/**
	 * The whole caller string becomes the value of "ac"; it is the map's only entry. The quickpay
	 * methods and checkOrder below follow the same pattern and differ only in the action id.
	 */
	public static void quickpay18ZFWX(Context context,
			ApiRequestListener listener, String params) {
		HashMap<String, String> apiParams = new HashMap<String, String>(2);
		apiParams.put("ac", params);
		new ApiAsyncTask(context, ACTION_QUICKPAY_18ZFWX, listener, apiParams)
				.execute();
	}

	/**
	 * Id 34, in the GET list.
	 */
	public static void checkOrder(Context context, ApiRequestListener listener,
			String params) {
		HashMap<String, String> apiParams = new HashMap<String, String>(2);
		apiParams.put("ac", params);
		new ApiAsyncTask(context, ACTION_CHECK_ORDER, listener, apiParams)
				.execute();
	}

	public static void quickpayAlipay(Context context,
			ApiRequestListener listener, String params) {
		HashMap<String, String> apiParams = new HashMap<String, String>(2);
		apiParams.put("ac", params);
		new ApiAsyncTask(context, ACTION_QUICKPAY_ALIPAY, listener, apiParams)
				.execute();
	}

	public static void quickpayHeepaywx(Context context,
			ApiRequestListener listener, String params) {
		// This map has one entry, so using a LinkedHashMap here changes nothing about iteration
		// order.
		Map<String, String> apiParams = new LinkedHashMap<String, String>();
		apiParams.put("ac", params);
		new ApiAsyncTask(context, ACTION_QUICKPAY_HEEPAYWX, listener,
				apiParams).execute();
	}

	public static void quickpayHeepayzfb(Context context,
			ApiRequestListener listener, String params) {
		HashMap<String, String> apiParams = new HashMap<String, String>(2);
		apiParams.put("ac", params);
		new ApiAsyncTask(context, ACTION_QUICKPAY_HEEPAYZFB, listener,
				apiParams).execute();
	}

	public static void quickpayShengpay(Context context,
			ApiRequestListener listener, String params) {
		HashMap<String, String> apiParams = new HashMap<String, String>(2);
		apiParams.put("ac", params);
		new ApiAsyncTask(context, ACTION_QUICKPAY_SHENGPAY, listener,
				apiParams).execute();
	}

	/**
	 * QQ登录自己调用接口获取登录用户信息
	 * 
	 * @param context
	 * @param listener
	 * @param access_Token
	 * @param oauth_consumer_key
	 * @param openid
	 */
	public static void getQQLoginUserInfo(Context context,
			ApiRequestListener listener, String access_Token,
			String oauth_consumer_key, String openid) {
		Map<String, String> apiParams = new LinkedHashMap<>();
		apiParams.put("access_token", access_Token);
		apiParams.put("oauth_consumer_key", oauth_consumer_key);
		apiParams.put("openid", openid);
		new ApiAsyncTask(context, ACTION_QQ_GET_USER_INFO, listener, apiParams)
				.execute();
	}

	/**
	 * 新浪用户登录自己调用接口获取登录用户信息
	 * 
	 * @param context
	 * @param listener
	 * @param access_token
	 *            用户授权认证标识
	 * @param uid
	 *            新浪登录用户的uid
	 */
	public static void getSinaLoginUserInfo(Context context,
			ApiRequestListener listener, String access_token, String uid) {
		Map<String, String> apiParams = new LinkedHashMap<>();
		apiParams.put("access_token", access_token);
		apiParams.put("uid", uid);

		new ApiAsyncTask(context, ACTION_SINA_GET_USER_INFO, listener,
				apiParams).execute();
	}

	/**
	 * @param context
	 * @param listener
	 *            获取生成的用户名
	 */
	public static void oneKeyUserName(Context context,
			ApiRequestListener listener) {
		Map<String, String> apiParams = new LinkedHashMap<>();
		apiParams.put("ac", "quickRegister");
		new ApiAsyncTask(context, ACTION_ONEKEY_RANDOM_USERNAME, listener,
				apiParams).execute();
	}

	/**
	 * Writes into the caller's own map instead of a copy, so the map must be non-null and mutable.
	 * Any "ac" value already present is replaced with "checktry", and the same map object then
	 * goes to the task.
	 */
	public static void checkEmulator(Context context,
			ApiRequestListener listener, Map<String, String> apiParams) {
		apiParams.put("ac", "checktry");
		new ApiAsyncTask(context, ACTION_CHECK_EMULATOR, listener, apiParams)
				.execute();
	}

}
