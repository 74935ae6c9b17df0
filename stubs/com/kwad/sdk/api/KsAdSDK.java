/*
 * Stand-in for the Kuaishou ad SDK (com.kwad.sdk.api), which no registry here serves. Loads answer
 * on the main looper: with one placeholder ad (a plain view saying it is an ad, with a skip/close
 * control) while the device has a network connection, else with an error. Showing an ad reports
 * its show; the control, or a few seconds on the main looper, report its end. No network is used.
 */
package com.kwad.sdk.api;

import android.content.Context;

import java.util.concurrent.atomic.AtomicBoolean;

public final class KsAdSDK {
    public static final AtomicBoolean sHasInit = new AtomicBoolean();
    private static KsLoadManager loadManager;

    private KsAdSDK() {
    }

    public static void init(Context context, SdkConfig config) {
        loadManager = new PlaceholderAds.LoadManager(context.getApplicationContext());
        sHasInit.set(true);
        if (config.initCallback != null) {
            config.initCallback.onSuccess();
        }
    }

    public static void start() {
    }

    public static void unInit() {
        loadManager = null;
        sHasInit.set(false);
    }

    /** Null until init has run. */
    public static KsLoadManager getLoadManager() {
        return loadManager;
    }
}
