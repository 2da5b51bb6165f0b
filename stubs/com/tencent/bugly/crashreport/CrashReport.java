// Stand-in for Tencent Bugly crash reporting: a crash-report service can't be reached here, so initialisation is
// recorded in the log and crashes take Android's default path.
package com.tencent.bugly.crashreport;

import android.content.Context;
import android.util.Log;

public class CrashReport {

    public static void initCrashReport(Context context, String appId, boolean isDebug) {
        Log.i("CrashReport", "crash reporting for app " + appId + " (debug " + isDebug + ") stays on this device");
    }
}
