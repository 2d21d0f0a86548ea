/*
 * Initialises crash reporting and JLibrary only when the process name found for the current pid
 * equals the package name. Other processes skip both.
 */
package com.belnedor.sdk.util;

import android.app.Application;

import com.bun.miitmdid.core.JLibrary;
import com.tencent.bugly.crashreport.CrashReport;

public class SDKUtils {


    public static void init(Application application){
        String processName = Utils.getAppName(application,android.os.Process.myPid());

        if(processName != null && processName.equalsIgnoreCase(application.getPackageName())){
            CrashReport.initCrashReport(application, "YOUR_BUGLY_APP_ID", false);

            try{
                // An exception here is printed and swallowed, so app startup continues.
                JLibrary.InitEntry(application);
            }catch (Exception e){
                e.printStackTrace();
            }

        }

    }


}
