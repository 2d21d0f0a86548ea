/*
 * Application subclass that passes itself to SDKUtils.init as soon as its base context is
 * attached, before onCreate.
 */
package com.belnedor.sdk;

import android.app.Application;
import android.content.Context;

import com.belnedor.sdk.util.SDKUtils;

public class SDKApp extends Application{

	@Override
	protected void attachBaseContext(Context base) {
		super.attachBaseContext(base);
		SDKUtils.init(this);
	}

}
