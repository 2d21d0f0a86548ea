/*
 * Holds client identity values for the SDK: product id, soft-language code, edition id and a
 * platform id derived from the device's Android API level. The defaults are static constants; each
 * instance starts from them and can override language and edition through setters.
 */
package com.belnedor.sdk.base.info;

import android.content.Context;
import android.os.Build;

public class ClientInfo {

	public static final String DefaultProductId = "1151";
	public static final String DefaultSoftLanguage = "31";
	/**
	 * createDefaultEditionID compares DefaultProductId, a compile-time constant that is already
	 * set at this point, with "1151"; as written that test is true, so the default edition is
	 * "3.8.2".
	 */
	public static final String DefaultEditionID = createDefaultEditionID();
	public String EditionID = DefaultEditionID;
	private String SoftLanguage = DefaultSoftLanguage;
	private String ProductId = DefaultProductId;

	private static String createDefaultEditionID() {
		if (DefaultProductId.equals("1151")) {
			return "3.8.2";
		}
		return "1.2.0";
	}

	/**
	 * The context is accepted but not stored or used.
	 */
	public ClientInfo(Context context) {}

	public String getSoftLanguage() {
		return SoftLanguage;
	}

	public void setSoftLanguage(String softLanguage) {
		SoftLanguage = softLanguage;
	}

	/** 方法：返回 PlatformID String 属性:手机系统平台 */
	public String getPlatformID() {
		// The API level is passed as a decimal string, e.g. 30 becomes "30", and whatever
		// PhoneInfo.getSdkStr returns is appended after "1000".
		return "1000" + PhoneInfo.getSdkStr(Build.VERSION.SDK_INT + "");
	}

	/** 方法：返回 EditionID 属性:版本编号 */
	public String getEditionID() {
		return EditionID;
	}

	/** 方法：设置EditionID 属性:版本编号 */
	public void setEditionID(String editionID) {
		EditionID = editionID;
	}

	/** 方法：返回 ProductId 属性:产品Id，为空时使用默认值 */
	public String getProductId() {
		if(ProductId == null) {
			ProductId = DefaultProductId;
		}
		return ProductId;
	}
}
