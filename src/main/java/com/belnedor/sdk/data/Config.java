/*
 * Holds SDK-wide constants such as endpoints, host, SDK version, keys, plugin package details and
 * toolbar style codes. Interface fields are implicitly public static final, so all of these are
 * fixed when compiled.
 */
package com.belnedor.sdk.data;

public interface Config {
	public static String SINA_CALLBACKURL = "https://api."+Config.HOST+"/sdkapi.php?sdkversion="+Config.SDKVERSION+"&";
	public static String QQ_CALLBACKURL = "https://api."+Config.HOST+"/sdkapi.php";
	public static String URL_MAIN = "https://api."+Config.HOST+"/sdkapi.php?sdkversion="+Config.SDKVERSION+"&";
	public static String PRE_SDK = "05YOUXI";
	public static String HOST = "gamehub.example";
	public static String HOST_NAME="GAMEHUB";
	public static String USERNAME_PREFIX = "";
	public static String PUBLIC_KEY = "";
	public static String SDKVERSION="6.0";
	public static String TRACKING_SDK_KEY ="";
	public static String APP_KEY="";
	public static String WX_H5_URL="http://gamehub.example";
	public static int APPKEY=123;
	//sdk插件化相关信息
	public static String MEDIATOR_SDK_APK_NAME = "MediatorSDK.apk";//插件包的名字
	public static String MEDIATOR_SDK_PACKAGE_NAME = "com.cy.sdk.youxi05";//插件包的的包名
	public static String MEDIATOR_SDK_UI_PATH = "com.github.a05youxi.ui";//插件所在路径
	
	//工具条样式
	public static int SHOW_BTN = 2;
	public static int SHOW_BAR_LEFT = 0;
	public static int SHOW_BAR_RIGHT = 1;
}
