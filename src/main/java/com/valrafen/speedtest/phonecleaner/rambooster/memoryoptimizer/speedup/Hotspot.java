package com.valrafen.speedtest.phonecleaner.rambooster.memoryoptimizer.speedup;

import android.content.Context;
import android.content.SharedPreferences;
import android.net.wifi.WifiConfiguration;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.widget.TextView;
import android.widget.Toast;

import b.b.k.q;

/**
 * Turns a local-only hotspot on and off. Its state is "std_a" in preferences "ConnectInfo_clone"
 * (1 on), which Battery's optimisation also turns off.
 */
public class Hotspot extends ToolActivity {
    public final WifiManager.LocalOnlyHotspotCallback callback = new WifiManager.LocalOnlyHotspotCallback() {
        @Override
        public void onStarted(WifiManager.LocalOnlyHotspotReservation reservation) {
            q.e_2.hotspot = reservation;
            store(1);
        }

        @Override
        public void onStopped() {
            store(0);
        }

        @Override
        public void onFailed(int reason) {
            store(0);
            Toast.makeText(Hotspot.this, R.string.hotspot_failed, Toast.LENGTH_SHORT).show();
        }
    };

    @Override
    public int getLayout() {
        return R.layout.activity_hotspot;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        showState();
        findViewById(R.id.btn_toggle).setOnClickListener(v -> {
            if (prefs().getInt("std_a", 0) == 1) {
                q.e_2.g(this);
                store(0);
            } else {
                turnOn();
            }
        });
    }

    private void turnOn() {
        WifiManager wifi = (WifiManager) getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                wifi.startLocalOnlyHotspot(callback, new Handler(Looper.getMainLooper()));
            } else {
                wifi.getClass().getMethod("setWifiApEnabled", WifiConfiguration.class, boolean.class).invoke(wifi, null, true);
                store(1);
            }
        } catch (Exception e) {
            callback.onFailed(WifiManager.LocalOnlyHotspotCallback.ERROR_GENERIC);
        }
    }

    private SharedPreferences prefs() {
        return getSharedPreferences("ConnectInfo_clone", MODE_PRIVATE);
    }

    private void store(int on) {
        prefs().edit().putInt("std_a", on).commit();
        showState();
    }

    private void showState() {
        ((TextView) findViewById(R.id.tv_state)).setText(prefs().getInt("std_a", 0) == 1 ? R.string.hotspot_on : R.string.hotspot_off);
    }
}
