package util;

import android.content.Context;

/** Where a broken update download stands, in preferences "sp" that UpdateService reads back. */
public final class DownloadPrefs {

    private DownloadPrefs() {
    }

    public static void saveDownloadedSize(Context context, int downloadedSize) {
        context.getSharedPreferences("sp", 0).edit().putInt("downloadedSize", downloadedSize).apply();
    }

    public static void saveApkSize(Context context, int apkSize) {
        context.getSharedPreferences("sp", 0).edit().putInt("apkSize", apkSize).apply();
    }
}
