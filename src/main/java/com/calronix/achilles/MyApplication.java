/*
 * Sets up the process at launch. attachBaseContext installs MultiDex first. onCreate then reads
 * the channel from manifest metadata and hands it to ChannelConfig. It runs SdkInitializer only in
 * the main process, and in every process initialises Umeng, the Xunlei download helper, Analytics
 * and Bugly crash reporting.
 */
package com.calronix.achilles;

import android.app.Application;
import android.content.Context;

import androidx.multidex.MultiDex;

import api.Analytics;

import com.tencent.bugly.crashreport.CrashReport;
import com.umeng.commonsdk.UMConfigure;
import com.xunlei.downloadlib.XLTaskHelper;

import config.ChannelConfig;

import sdk.SdkInitializer;

import util.MetaDataUtils;
import util.ProcessUtils;

/**
 * Startup order matters: attachBaseContext runs before onCreate, so MultiDex is installed before
 * any SDK is initialised.
 */
public class MyApplication extends Application {
    public static String channel;
    @Override
    public final void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        // 安装 MultiDex
        MultiDex.install(this);
    }
    @Override
    public final void onCreate() {
        super.onCreate();

        channel= MetaDataUtils.getMetaData(getApplicationContext(), "UMENG_CHANNEL");
        // ChannelConfig gets the raw metadata value before the fallback below, so it can hold null
        // or an empty string while the static field later holds "test".
        ChannelConfig.getInstance().setChannel(channel);

        if (ProcessUtils.isMainProcess(this)) {
            SdkInitializer.init(this);
        }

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
