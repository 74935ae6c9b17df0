/*
 * Drives one toggle button. Each tap reads the stored flag and either closes the reservation that
 * SystemHelper holds or starts a hotspot, asking for fine location first on Android 8 and up.
 * Results come back through callback, which stores the new state and redraws tv_state; the older
 * reflective path on earlier versions stores its result through the same method. The stored flag,
 * not the live reservation, decides which way a tap goes.
 */
package com.valrafen.speedtest.phonecleaner.rambooster.memoryoptimizer.speedup;

import android.Manifest;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.net.wifi.SoftApConfiguration;
import android.net.wifi.WifiConfiguration;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.widget.TextView;
import android.widget.Toast;


/**
 * Turns a local-only hotspot on and off. Its state is "std_a" in preferences "ConnectInfo_clone"
 * (1 on), which Battery's optimisation also turns off.
 */
public class Hotspot extends ToolActivity {
    /**
     * Runs on the main looper, which turnOn passes in; onStarted keeps the reservation in
     * SystemHelper so that it outlives this screen and can be closed later.
     */
    public final WifiManager.LocalOnlyHotspotCallback callback = new WifiManager.LocalOnlyHotspotCallback() {
        @Override
        public void onStarted(WifiManager.LocalOnlyHotspotReservation reservation) {
            SystemHelper.hotspot = reservation;
            store(1);
        }

        @Override
        public void onStopped() {
            store(0);
        }

        @Override
        public void onFailed(int reason) {
            // turnOn also calls this directly when starting throws, so a failure on either path
            // ends with the flag at 0 and a toast.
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
            // SystemHelper.closeHotspot closes only a reservation it holds; the flag is cleared
            // here either way.
            if (prefs().getInt("std_a", 0) == 1) {
                SystemHelper.closeHotspot(this);
                store(0);
            } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O
                    && checkSelfPermission(Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
                // a local-only hotspot needs location granted at run time
                requestPermissions(new String[]{Manifest.permission.ACCESS_FINE_LOCATION}, 200);
            } else {
                turnOn();
            }
        });
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Only the first result is read, since one permission is requested; a denial or an empty
        // result, as when the request is interrupted, shows a toast instead.
        if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            turnOn();
        } else {
            Toast.makeText(this, "Allow permission access!", Toast.LENGTH_SHORT).show();
        }
    }

    private void turnOn() {
        WifiManager wifi = (WifiManager) getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                wifi.startLocalOnlyHotspot(callback, new Handler(Looper.getMainLooper()));
            } else {
                // Below Android 8 the hidden setWifiApEnabled method is called with a null
                // configuration, and success is stored at once because no callback follows.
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
        // commit writes synchronously, so showState reads the new value straight back.
        prefs().edit().putInt("std_a", on).commit();
        showState();
    }

    /** On or off; while on, the network name and password that other devices join with. */
    private void showState() {
        boolean on = prefs().getInt("std_a", 0) == 1;
        String state = getString(on ? R.string.hotspot_on : R.string.hotspot_off);
        WifiManager.LocalOnlyHotspotReservation hotspot = SystemHelper.hotspot;
        // From Android 11 the name and passphrase come from SoftApConfiguration; before that they
        // come from the older WifiConfiguration.
        if (on && hotspot != null && Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            SoftApConfiguration config = hotspot.getSoftApConfiguration();
            state += "\n" + getString(R.string.hotspot_network, config.getSsid(), config.getPassphrase());
        } else if (on && hotspot != null) {
            WifiConfiguration config = hotspot.getWifiConfiguration();
            state += "\n" + getString(R.string.hotspot_network, config.SSID, config.preSharedKey);
        }
        ((TextView) findViewById(R.id.tv_state)).setText(state);
    }
}
