/*
 * Public mutable string fields for stored account attributes; the constructor assigns nothing, so
 * each stays null until it is set directly.
 */
package com.belnedor.sdk.data;

import android.content.Context;

/**
 * 保存在用户资料文件里的账号属性
 */
public class PropertiesInfo {
    public String username;
    public String uuid;
    public String accountType;
    public String isChecked;
    public String sourceid;
    public String stauts;
    public String accountBound;
    public String sign;
    public String timestamp;

    public PropertiesInfo(Context context) {
    }
}
