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
        // The callbacks are registered once per service instance. Repeated startService calls
        // while the service is running do not run onCreate again.
        getApplication().registerActivityLifecycleCallbacks(new LifecycleCallbacks(this));
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }


}
