/*
 * STAND-IN for the Android support library (not served by the registries here): the one call the
 * SDK makes, over the platform's own permission check.
 */
package android.support.v4.app;

import android.content.Context;
import android.os.Process;

public class ActivityCompat {
    public static int checkSelfPermission(Context context, String permission) {
        return context.checkPermission(permission, Process.myPid(), Process.myUid());
    }
}
