package com.valrafen.speedtest.phonecleaner.rambooster.memoryoptimizer.speedup;

import android.app.ActivityManager;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.net.wifi.WifiManager;
import android.os.Build;

/** Helpers that Battery, Rambooster and the hotspot and cooler screens share. */
public final class SystemHelper {
    /** The local-only hotspot this app holds open, if any. */
    public static WifiManager.LocalOnlyHotspotReservation hotspot;

    private SystemHelper() {
    }

    /** Kills the background processes of every installed app but this one and the system's. */
    public static void killBackgroundProcesses(Context context) {
        ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        for (ApplicationInfo app : context.getPackageManager().getInstalledApplications(0)) {
            if ((app.flags & ApplicationInfo.FLAG_SYSTEM) == 0 && !app.packageName.equals(context.getPackageName())) {
                manager.killBackgroundProcesses(app.packageName);
            }
        }
    }

    /** Turns off the hotspot this app opened. */
    public static void closeHotspot(Context context) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O && hotspot != null) {
            hotspot.close();
            hotspot = null;
        }
    }
}
