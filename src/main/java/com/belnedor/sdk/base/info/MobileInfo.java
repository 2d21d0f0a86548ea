/*
 * Collects device and network identifiers once, when the constructor calls initData, and keeps
 * them in fields that callers read through getters or overwrite through setters. The static
 * helpers query Android APIs directly and fall back to "" on failure. The getters for deviceId,
 * serial, cpuInfo and wifiInfo turn null into "", while the IMEI and IMSI getters store and return
 * fifteen zeros in place of null.
 */
package com.belnedor.sdk.base.info;

import android.content.Context;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.provider.Settings;
import android.util.DisplayMetrics;

import com.belnedor.sdk.util.DeviceInfo;
import com.belnedor.sdk.util.NetUtil;

import java.lang.reflect.Method;

public class MobileInfo {
	private Context context;
	private String deviceId  ="";
	private String serial ="" ;
	private String cpuInfo ="" ;
	private String wifiInfo="";


	private String Language;
	private String Country;
	private String IMEI = null;
	private String IMSI = null;
	private String MAC;
	private String CellID;
	private String SMSCenter;
	private String APN;
	private String model = "";
	private int width=0;
	private int height=0;
	private String cpuHardware ="";
	
	/**
	 * initData runs here, so every field is filled before the constructor returns and the object
	 * can be read at once.
	 */
	public MobileInfo(Context context){
		this.context = context;
		initData();
	}

	/**
	 * 设备唯一码
	 * */
	public  String getDeviceId() {
		return deviceId == null ? "" : deviceId;
	}
	public  void setDeviceId(String deviceId) {
		this.deviceId = deviceId;
	}
	
	/**
	 * 设备序列号
	 * */
	public String getSerial() {
		return serial == null ? "" : serial;
	}
	public  void setSerial(String serial) {
		this.serial = serial;
	}
	
	/**
	 * CPU 信息
	 * */
	public String getCpuInfo() {
		return cpuInfo == null ? "" : cpuInfo;
	}
	public void setCpuInfo(String cpuInfo) {
		this.cpuInfo = cpuInfo;
	}
	
	/**
	 * wifi mac 地址
	 * */
	public String getWifiInfo() {
		return wifiInfo == null ? "" : wifiInfo;
	}
	public void setWifiInfo(String wifiInfo) {
		this.wifiInfo = wifiInfo;
	}
	
    public int getWidth() {
		return width;
	}
	public void setWidth(int width) {
		this.width = width;
	}
	public int getHeight() {
		return height;
	}
	public void setHeight(int height) {
		this.height = height;
	}
	
	public String getModel() {
		return model;
	}
	public String getCpuHardware() {
		return cpuHardware;
	}
	public void setCpuHardware(String cpuHardware) {
		this.cpuHardware = cpuHardware;
	}
	/**
	 * All steps share one try block, so the first exception skips every later step; those fields
	 * keep their initial values ("" for the string fields that have an initializer, null or 0 for
	 * the rest).
	 */
	private void initData()
	{
		try {
			setAPN(NetUtil.getAccessPointTypeName(context));
			// imei获取失败使用系统 mac
			String imei = DeviceInfo.initIMEI(context);
			// The fallback only fires when DeviceInfo.initIMEI returns null. If getWifiMac then
			// yields "", IMEI becomes "" and getIMEI's fifteen-zero default does not apply.
			if (imei == null) {
				setIMEI(getWifiMac(context));
			} else {
				setIMEI(imei);
			}
			this.setIMSI(DeviceInfo.initIMSI(context));
			// MAC is filled from DeviceInfo's own lookup, while wifiInfo further down is filled
			// from this class's getWifiMac.
			this.setMAC(DeviceInfo.getWifiMac(context));
			this.setModel(android.os.Build.MODEL);
			// CellID, SMSCenter and Country are fixed values here, not read from the device.
			this.setCellID("0");
			this.setSMSCenter("0");
			this.setCountry("86");
			this.setLanguage(PhoneInfo.getMobileLanguage());

			// getDisplayMetrics writes width and height directly instead of returning a value.
			this.getDisplayMetrics(context);
			setCpuInfo(getCpu(context));
			setDeviceId(getDeviceId(context));
			setSerial(getSerial(context));
			setWifiInfo(getWifiMac(context));
			setCpuHardware(DeviceInfo.getCpuModel());
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	public void setModel(String model) {
		this.model = model;
	}

	/** 方法：返回手机语言 Language String 属性:手机系统默认语言 */
	public String getLanguage() {
		return Language;
	}

	/** 方法：设置手机语言 Language String 属性:手机系统默认语言 */
	public void setLanguage(String language) {
		Language = language;
	}

	/** 方法：返回手机国家代号(86) Country String 属性:国家区号 */
	public String getCountry() {
		return Country;
	}

	/** 方法：设置手机国家(中国86) 属性:国家区号 */
	public void setCountry(String country) {
		Country = country;
	}

	/**
	 * 方法：返回识别国际移动电话设备的ID (GSM) IMEI String 属性:国际移动设备电话识别ID(GSM)
	 * 规则：为空时返回15位0。
	 */
	public String getIMEI() {
		if (IMEI == null) {
			IMEI = "000000000000000";
		}
		return IMEI;
	}

	/** 方法：设置imei IMEI String 属性:国际移动设备电话识别ID(GSM) */
	public void setIMEI(String iMEI) {
		IMEI = iMEI;
	}

	/**
	 * 方法：返回识用户身份卡 IMSI String 属性:国际移动用户识别身份卡 规则：为空时返回15位0
	 */
	public String getIMSI() {
		if (IMSI == null) {
			IMSI = "000000000000000";
		}
		return IMSI;
	}

	/** 方法：设置IMSI String 属性:国际移动用户识别身份卡 */
	public void setIMSI(String iMSI) {
		IMSI = iMSI;
	}

	/** 方法：返回手机MAC地址 MAC String 属性:Media Access Control */
	public String getMAC() {
		return MAC;
	}

	/** 方法：设置手机MAC地址 MAC String 属性:Media Access Control */
	public void setMAC(String mAC) {
		MAC = mAC;
	}

	/** 方法 返回手机CellID */
	public String getCellID() {
		return CellID;
	}

	/** 方法 设置手机CellID */
	public void setCellID(String Cell) {
		this.CellID = Cell;
	}

	/** 方法 返回手机SMSCenter */
	public String getSMSCenter() {
		return SMSCenter;
	}

	/** 方法 设置手机SMSCenter */
	public void setSMSCenter(String smsCenter) {
		SMSCenter = smsCenter;
	}

	/** 方法：APN信息 APN String 属性:APN信息 */
	public String getAPN() {
		return APN;
	}
	
	/** 方法：APN信息 APN String 属性:APN信息 */
	public void setAPN(String aPN) {
		APN = aPN;
	}
	
	/**
	 * 获取分辨率
	 * */
	public  void getDisplayMetrics(Context ctx) {
		try{
		DisplayMetrics dm = ctx.getApplicationContext().getResources().getDisplayMetrics(); 
		this.width = dm.widthPixels;
		this.height = dm.heightPixels;

	}catch(Exception e){
			
		}
		
	}
	/*
	 * 获取设备DEVICE_ID
	 * */
	public static String getDeviceId( Context ctx){
		String deviceId ;
		// The key "android_id" is read through Settings.System; a null result is mapped to "" so
		// callers never get null from this method.
		deviceId = Settings.System.getString(ctx.getContentResolver(), "android_id");
		return deviceId != null ? deviceId : "";
		
	}
	
	/**获取设备SERIAL
	 * */
	public static String getSerial(Context ctx){
		String serial = null;
		try {
			// android.os.SystemProperties is not public API, so its static get(String) is looked
			// up by reflection. The class object passed as receiver is ignored for a static
			// method. Any lookup or invoke failure is swallowed and leaves serial null, which
			// becomes "".
			Class systemProperties = Class.forName("android.os.SystemProperties");
			Method get = systemProperties.getMethod("get", String.class);
			serial = (String) get.invoke(systemProperties, "ro.serialno");
		} catch (Exception e) {
		}
		return serial != null ? serial : "";
	}
	
	/**
	 *  获取CPU信息
	 * */
	public static String getCpu(Context ctx)
	{
		// Returns the primary ABI string from Build.CPU_ABI; ctx is not used.
		return android.os.Build.CPU_ABI;
	}
	
    /**
     * 获取手机MAC地址 
     * */
    public static String getWifiMac(Context ctx) {
    	String wifiStr="";
    	try{
    	  // A failure in the service or connection lookup is swallowed and "" is returned. If
    	  // getMacAddress itself returns null, this method returns null, and getWifiInfo then maps
    	  // that null to "".
    	  WifiManager wifi = (WifiManager)ctx.getSystemService(Context.WIFI_SERVICE);
          WifiInfo info = wifi.getConnectionInfo();
          if (info != null) {
        	  wifiStr =  info.getMacAddress();
          }
          
    	}catch(Exception e){
    		
    	}
        return wifiStr;
    }
	

}
