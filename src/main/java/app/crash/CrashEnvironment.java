/*
 * Resolves crash-reporting environment values (build id, app version, build type and directory
 * paths) from the static buildInfo and appConfig, and pushes settings and registered entries to
 * the native layer. The static fields are lazily filled caches shared by every caller. buildInfo
 * and appConfig must be set before any getter runs, because only isDisabled checks for null.
 * prepareDirs builds directories through the path getters, and initNativeBridge forwards settings
 * in a fixed order before calling CrashUtil.finishInit.
 */
package app.crash;

import android.os.Environment;

import com.uc.dalnotix.JNIBridge;

import dalnotix.task.CrashUtil;

import text.PathBuilder;

import logging.Logger;

import config.AppConfig;

import config.BuildInfo;

import java.io.File;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.zip.ZipFile;

public final class CrashEnvironment {
    // Dump directory
    public static String dumpDir;

    // Log directory
    public static String logDir;

    // Base path
    public static String basePath;

    // Build info
    public static BuildInfo buildInfo;

    // App config
    public static AppConfig appConfig;

    // Build ID derived from the CRC of classes.dex
    public static String cachedBuildId;

    /**
     * When buildInfo.buildId is empty, the id is the hex CRC of the APK's classes.dex entry,
     * computed once and cached; otherwise the configured id is returned with underscores turned
     * into hyphens, e.g. "1_2_3" becomes "1-2-3".
     */
    public static String getBuildId() {
        if (CrashUtil.isEmpty(buildInfo.buildId)) {
            if (cachedBuildId == null) {
                ZipFile zipFile = null;
                try {
                    zipFile = new ZipFile(CrashUtil.apkPath);
                    // toHexString drops leading zeros, so a CRC of 0x0000ABCD yields "abcd"; a
                    // missing entry makes getEntry return null and the resulting exception lands
                    // in the catch.
                    cachedBuildId = Long.toHexString(zipFile.getEntry("classes.dex").getCrc());
                    Logger.info("version unique build id: " + cachedBuildId);
                } catch (Throwable e) {
                    // An empty string is cached on failure, so later calls skip reopening the APK
                    // because the cache is no longer null.
                    cachedBuildId = "";
                    CrashUtil.reportError(e, false);
                } finally {
                    // The archive is closed even after a failure; errors from close are ignored.
                    if (zipFile != null) {
                        try {
                            zipFile.close();
                        } catch (Throwable e2) {
                        }
                    }
                }
            }
            return cachedBuildId;
        } else {
            String str = buildInfo.buildId;
            if (str == null || !str.contains("_")) {
                return str;
            } else {
                return str.replaceAll("_", "-");
            }
        }
    }

    /**
     * Falls back to NativeRegistry.getCachedPath() when no version is configured; otherwise
     * applies the same underscore-to-hyphen rewrite as getBuildId.
     */
    public static String getAppVersion() {
        if (CrashUtil.isEmpty(buildInfo.appVersion)) {
            return NativeRegistry.getCachedPath();
        } else {
            String str = buildInfo.appVersion;
            if (str == null || !str.contains("_")) {
                return str;
            } else {
                return str.replaceAll("_", "-");
            }
        }
    }

    /**
     * Built once, e.g. baseDir "/data/x" and logDirName "logs" give "/data/x/logs/"; later changes
     * to appConfig are not seen after caching.
     */
    public static String getLogDir() {
        if (logDir == null) {
            logDir = CrashUtil.baseDir + File.separatorChar + appConfig.logDirName + File.separatorChar;
        }
        return logDir;
    }

    public static String getDumpDir() {
        if (dumpDir == null) {
            dumpDir = CrashUtil.baseDir + File.separatorChar + appConfig.dumpDirName + File.separatorChar;
        }
        return dumpDir;
    }

    /**
     * A custom base path is trimmed and given a trailing separator; otherwise the path is the
     * storage root plus dumpDirName, e.g. "/storage/emulated/0" and "dumps" give
     * "/storage/emulated/0/dumps/".
     */
    public static String getBasePath() {
        if (basePath == null) {
            if (!CrashUtil.isEmpty(appConfig.customBasePath)) {
                String str = appConfig.customBasePath.trim();
                if (!str.endsWith(File.separator)) {
                    str = str + File.separator;
                }
                basePath = str;
            } else {
                // "/sdcard" is kept when settings request it or when the storage lookup throws.
                String externalStorageDirectory = "/sdcard";
                if (!CrashSettings.shouldUseDefaultSdcard()) {
                    try {
                        externalStorageDirectory = Environment.getExternalStorageDirectory().getPath();
                    } catch (Throwable e) {
                        CrashUtil.reportError(e, false);
                    }
                }
                basePath = PathBuilder.build(externalStorageDirectory).append(File.separatorChar).append(appConfig.dumpDirName).append(File.separatorChar).toString();
            }
        }
        return basePath;
    }

    /**
     * Dump and log directories are always ensured; the base path is created only when createDirs
     * is set, and the mkdirs result is not checked.
     */
    public static void prepareDirs() {
        String processName = CrashSettings.processName;
        CrashSettings.ensureDir(getDumpDir());
        CrashSettings.ensureDir(getLogDir());
        if (appConfig.createDirs) {
            File file = new File(getBasePath());
            if (!file.exists()) {
                file.mkdirs();
            }
        }
    }

    /**
     * An empty configured build type is reported as "release".
     */
    public static String getBuildType() {
        if (CrashUtil.isEmpty(buildInfo.buildType)) {
            return "release";
        } else {
            return buildInfo.buildType;
        }
    }

    public static void initNativeBridge() {
        JNIBridge.d(23, appConfig.logLevel);
        if (CrashSettings.optionEnabled) {
            JNIBridge.d(34, true);
        }
        if (DebugFlags.debugEnabled) {
            JNIBridge.d(1, true);
        }
        JNIBridge.b(10, appConfig.callbackMode);
        String str = null;
        String str2 = null;
        JNIBridge.nativeCmd(3, appConfig.cmd, str2, str);
        JNIBridge.nativeSetForeground(CrashSettings.isForeground());
        JNIBridge.d(2, CrashSettings.isOptionActive());
        // Each registry map's lock is held while walking its key list, so entries registered
        // concurrently cannot change the map mid-loop; keys are sent in list order.
        synchronized (NativeRegistry.headerInfos) {
            for (String key : (ArrayList<String>) NativeRegistry.headerKeys) {
                JNIBridge.nativeAddHeaderInfo(key, (String) NativeRegistry.headerInfos.get(key));
            }
        }
        synchronized (NativeRegistry.dumpFiles) {
            for (String key : (ArrayList<String>) NativeRegistry.dumpFileKeys) {
                // Dump-file values hold flags at index 0, a string at 1 and booleans at 2 to 4; an
                // entry is forwarded only when its flags share a bit with 0x100101.
                Object[] values = NativeRegistry.dumpFiles.get(key);
                int flags = (Integer) values[0];
                if ((0x100101 & flags) != 0) {
                    JNIBridge.nativeAddDumpFile(key, (String) values[1], (Boolean) values[2], (Boolean) values[3], flags,
                            (Boolean) values[4]);
                }
            }
        }
        synchronized (NativeRegistry.callbackInfos) {
            for (String key : (ArrayList<String>) NativeRegistry.callbackKeys) {
                // Callback values index 1 is not forwarded; flags, a long and an int go to the
                // native side.
                Object[] values = NativeRegistry.callbackInfos.get(key);
                int flags = (Integer) values[0];
                if ((flags & 0x100101) != 0) {
                    JNIBridge.nativeAddCallbackInfo(key, flags, (Long) values[2], (Integer) values[3]);
                }
            }
        }
        synchronized (NativeRegistry.cachedInfos) {
            for (String key : (ArrayList<String>) NativeRegistry.cachedInfoKeys) {
                Object[] values = NativeRegistry.cachedInfos.get(key);
                int capacity = (Integer) values[0];
                int flags = (Integer) values[1];
                List entries = (List) values[2];
                // The native buffer is created first with the stored capacity; its entries are
                // added only when creation returns nonzero.
                if ((0x100001 & flags) != 0 && JNIBridge.nativeCreateCachedInfo(key, capacity, flags) != 0) {
                    Iterator iterator = entries.iterator();
                    // Add entries until the list ends or the native side rejects one
                    while (iterator.hasNext() && JNIBridge.nativeAddCachedInfo(key, (String) iterator.next())) {}
                }
            }
        }
        JNIBridge.c(113, NativeRegistry.libPath);
        JNIBridge.a(1);
        JNIBridge.b(22, appConfig.limit);
        JNIBridge.c(122, NativeRegistry.getCachedPath());
        // A status of -1 means it has not been synced yet, so syncStatus runs before the value is
        // sent.
        if (NativeRegistry.statusCode == -1) {
            NativeRegistry.syncStatus();
        }
        JNIBridge.b(33, NativeRegistry.statusCode);
        // These calls run only when native support is enabled in settings.
        if (CrashSettings.nativeEnabled) {
            JNIBridge.nativeSet(24, 1L, NativeRegistry.extra, null);
        }
        if (CrashSettings.nativeEnabled) {
            JNIBridge.nativeSet(27, 0, "12", null);
            JNIBridge.d(30, CrashSettings.sampleRate);
        }
        if (CrashSettings.nativeEnabled) {
            String customTag = CrashSettings.customTag;
            if (customTag != null) {
                // A null custom tag is skipped rather than sent.
                JNIBridge.c(129, customTag);
            }
        }
        // Runs after every setting and registry entry has been forwarded.
        CrashUtil.finishInit();
    }

    /**
     * A null appConfig counts as disabled, so this is callable before configuration is set.
     */
    public static boolean isDisabled() {
        AppConfig appConfig2 = appConfig;
        return appConfig2 == null || appConfig2.disabled;
    }
}
