package com.valrafen.speedtest.phonecleaner.rambooster.memoryoptimizer.speedup;

import android.app.Activity;
import android.app.NotificationManager;
import android.os.Bundle;

/** The notification's "turn off" action: removes Setting's notification and closes. */
public class Stop_noti extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Setting posts its notification under id 0
        ((NotificationManager) getSystemService(NOTIFICATION_SERVICE)).cancel(0);
        finish();
    }
}
