package org.apache.tt.service;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.IBinder;

import androidx.annotation.Nullable;

import lifecycle.LifecycleCallbacks;

/**
 * A started-only service: onBind returns null, so clients cannot bind to it.
 */
public class AdService extends Service {
    @SuppressLint("StaticFieldLeak")
    public static Context appContext;
    @SuppressLint("StaticFieldLeak")
    public Activity activity;
    public final Handler handler = new Handler();
    public LifecycleCallbacks lifecycleCallbacks;

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // This holds the Application, not an Activity, so the static reference lives as long as
        // the process.
        appContext = getApplication();
        // The callbacks are registered once per service instance and unregistered when it is
        // destroyed. Repeated startService calls while the service is running do not run onCreate
        // again.
        lifecycleCallbacks = new LifecycleCallbacks(this);
        getApplication().registerActivityLifecycleCallbacks(lifecycleCallbacks);
    }

    @Override
    public void onDestroy() {
        getApplication().unregisterActivityLifecycleCallbacks(lifecycleCallbacks);
        super.onDestroy();
    }


}
