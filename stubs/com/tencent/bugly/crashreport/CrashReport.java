/*
 * Stand-in for Tencent Bugly's crash reporter (com.tencent.bugly:crashreport). The served AAR
 * starts a background upload to Bugly's servers as soon as it is initialised, which the app's
 * runs here must not do; this keeps the set-up call and only logs it.
 */
package com.tencent.bugly.crashreport;

import android.content.Context;
import android.util.Log;

public final class CrashReport {

    private CrashReport() {
    }

    public static void initCrashReport(Context context, String appId, boolean isDebug) {
        Log.i("CrashReport", "crash reports for " + appId + " stay on the device");
    }
}
