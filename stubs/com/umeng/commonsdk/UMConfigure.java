/*
 * Stand-in for Umeng's analytics set-up (com.umeng.umsdk:common). The served AAR's bytecode fails
 * the JVM's verifier ("Expecting a stackmap frame") when Robolectric loads it, so the app's JVM
 * runs cannot use it. This logs the channel analytics is started with.
 */
package com.umeng.commonsdk;

import android.content.Context;

public final class UMConfigure {
    public static final int DEVICE_TYPE_PHONE = 1;

    private UMConfigure() {
    }

    public static void init(Context context, String appKey, String channel, int deviceType, String pushSecret) {
        android.util.Log.i("UMConfigure", "init, channel " + channel);
    }

    public static void setProcessEvent(boolean enable) {
    }
}
