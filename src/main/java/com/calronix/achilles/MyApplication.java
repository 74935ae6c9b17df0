package com.calronix.achilles;

import a1.a_2;
import a1.b_2;

import android.app.Application;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.util.Log;

import api.Analytics;

import com.tencent.bugly.crashreport.CrashReport;
import com.umeng.commonsdk.UMConfigure;
import com.xunlei.downloadlib.XLTaskHelper;

import config.ChannelConfig;

import java.io.File;
import java.util.HashSet;

import sdk.SdkInitializer;

import util.MetaDataUtils;
import util.ProcessUtils;

/**
 * Startup order matters: attachBaseContext runs before onCreate, so the patching below finishes
 * before any SDK is initialised.
 */
public class MyApplication extends Application {
    public static String channel;
    @Override
    public final void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        // 安装 MultiDex
        HashSet installedApk = a_2.a;
        Log.i("MultiDex", "Installing application");
        String result;
        if (a_2.b) {
            result = "VM has multidex support, MultiDex support library is disabled.";
        } else {
            try {
                ApplicationInfo applicationInfo;
                try {
                    applicationInfo = getApplicationInfo();
                } catch (RuntimeException e) {
                    Log.w("MultiDex",
                            "Failure while trying to obtain ApplicationInfo from Context. Must be running in test mode. Skip patching.",
                            e);
                    applicationInfo = null;
                }
                if (applicationInfo == null) {
                    Log.i("MultiDex",
                            "No ApplicationInfo available, i.e. running on a test Context: MultiDex support library is disabled.");
                    // Returns before the final log line, so nothing is logged as the result on
                    // this path.
                    return;
                }
                a_2.c(this, new File(applicationInfo.sourceDir), new File(applicationInfo.dataDir));
                result = "install done";
            } catch (Exception e) {
                Log.e("MultiDex", "MultiDex installation failure", e);
                // Any later failure aborts startup; only the cause's message is kept in the new
                // exception, and the full trace is in the log line above.
                throw new RuntimeException(b_2.b("MultiDex installation failed (").append(e.getMessage()).append(").")
                        .toString());
            }
        }
        Log.i("MultiDex", result);
    }
    @Override
    public final void onCreate() {
        super.onCreate();

        // The raw metadata value may be null or empty here, and ChannelConfig gets it before the
        // "test" fallback below.
        channel= MetaDataUtils.getMetaData(getApplicationContext(), "UMENG_CHANNEL");
        ChannelConfig.getInstance().setChannel(channel);

        // Only the main process runs SdkInitializer; everything after this block runs in every
        // process.
        if (ProcessUtils.isMainProcess(this)) {
            SdkInitializer.init(this);
        }

        // The fallback reaches UMConfigure and later readers of MyApplication.channel, not
        // ChannelConfig.
        if (channel == null || "".equals(channel)) {
            channel = "test";
        }

        UMConfigure.init(this, MetaDataUtils.getMetaData(getApplicationContext(), "UMENG_APPKEY"), channel, UMConfigure.DEVICE_TYPE_PHONE, null);
        UMConfigure.setProcessEvent(true);

        XLTaskHelper.init(this);

        Analytics.getInstance();
        Analytics.init();
        // 初始化bugly日志上报侦察兵
        CrashReport.initCrashReport(getApplicationContext(),"YOUR_BUGLY_APP_ID",false);
    }
}
