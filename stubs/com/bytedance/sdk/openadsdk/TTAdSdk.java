/*
 * Stand-in for the Pangle (TT) ad SDK (com.bytedance.sdk.openadsdk), which no registry here serves.
 * Loads answer on the main looper: with one placeholder ad (placeholder.AdPlaceholder) while the
 * device has a network connection, else with an error. The ad's control, or a few seconds on the
 * main looper, end it. No network is used.
 */
package com.bytedance.sdk.openadsdk;

public final class TTAdSdk {
    private static final TTAdManager MANAGER = new TTAdManager();

    private TTAdSdk() {
    }

    public static TTAdManager getAdManager() {
        return MANAGER;
    }
}
