/*
 * Stand-in for Tencent's GDT ad SDK (com.qq.e), which no registry here serves. Loads answer on the
 * main looper: with one placeholder ad (placeholder.AdPlaceholder) while the device has a network
 * connection, else with "no ad". Showing reports exposure; the ad's control or a few seconds on the
 * main looper close it. No network is used.
 */
package com.qq.e.comm.managers;

import android.content.Context;

public final class GDTAdSdk {
    private static String appId;

    private GDTAdSdk() {
    }

    public static void initWithoutStart(Context context, String appId) {
        GDTAdSdk.appId = appId;
    }

    public static void start(OnStartListener listener) {
        if (appId == null) {
            listener.onStartFailed(new IllegalStateException("initWithoutStart was not called"));
        } else {
            listener.onStartSuccess();
        }
    }

    public interface OnStartListener {
        void onStartSuccess();

        void onStartFailed(Exception e);
    }
}
