/*
 * Shows live battery readings and offers two buttons that switch off radios and dim the screen.
 * onCreate binds the views, wires the buttons and registers batteryReceiver for
 * ACTION_BATTERY_CHANGED. Each broadcast then refreshes level, voltage, temperature, technology,
 * status and plug icon, and shows the charging block and fast-charge button only while charging or
 * full. Both buttons use the disableBluetooth, disableHotspot, disableWifi and setLowBrightness
 * helpers; each helper swallows its own exceptions, so one failing step doesn't stop the rest. A
 * banner ad is built in onCreate and follows the pause, resume and destroy lifecycle calls.
 */
package com.valrafen.speedtest.phonecleaner.rambooster.memoryoptimizer.speedup;

import android.bluetooth.BluetoothAdapter;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.net.wifi.WifiConfiguration;
import android.net.wifi.WifiManager;
import android.os.BatteryManager;
import android.os.Build;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import java.lang.reflect.Method;

import androidx.appcompat.app.AppCompatActivity;

import app.common.support.util.AdHelper;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;

public class Battery extends AppCompatActivity {
    /**
     * Shown only while the battery reports charging or full; batteryReceiver hides it first on
     * every broadcast.
     */
    public RelativeLayout chargingLayout;
    public ProgressBar batteryProgress;
    public TextView levelText;
    public TextView voltageText;
    public TextView temperatureText;
    public TextView technologyText;
    public TextView statusText;
    public ImageView chargingIcon;
    public ImageView plugIcon;
    /**
     * Created in onCreate and added to the re_ads container only once an ad has loaded; the
     * lifecycle callbacks check it for null.
     */
    public AdView adView;

    public Button optimizeButton;
    /**
     * Visible under the same charging-or-full rule as chargingLayout.
     */
    public Button fastChargeButton;

    /**
     * Runs on each ACTION_BATTERY_CHANGED broadcast and writes to the views bound in onCreate, so
     * registration there comes after they are assigned.
     */
    public BroadcastReceiver batteryReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(android.content.Context arg0, Intent intent) {
            String info;
            // Missing extras fall back to 0, so a broadcast without them shows 0 %, 0 mV and 0.0
            // °C.
            int rawlevel = intent.getIntExtra("level", 0);

            int voltage = intent.getIntExtra("voltage", 0);

            int temperature = intent.getIntExtra("temperature", 0);
            String technology = intent.getStringExtra("technology");

            levelText.setText("" + rawlevel + " %");
            voltageText.setText("" + voltage + " mV");
            // The temperature extra is in tenths of a degree, so 312 becomes 31.2 °C; dividing by
            // 10.0 keeps the decimal, where integer division would give 31.
            temperatureText.setText("" + temperature / 10.0 + " °C");
            technologyText.setText("" + technology);

            batteryProgress.setProgress(rawlevel);

            // Hiding the charging views first means any status other than charging or full leaves
            // them hidden, including after unplugging.
            chargingIcon.setVisibility(View.GONE);
            chargingLayout.setVisibility(View.GONE);
            fastChargeButton.setVisibility(View.GONE);

            // The -1 default for a missing extra, like any unmatched code, keeps the Not Charging
            // text.
            int status = intent.getIntExtra("status", -1);
            info = "Not Charging";
            if (status == BatteryManager.BATTERY_STATUS_NOT_CHARGING)
                info = "Not Charging";
            if (status == BatteryManager.BATTERY_STATUS_DISCHARGING)
                info = "Discharging";

            if (status == BatteryManager.BATTERY_STATUS_CHARGING) {
                chargingIcon.setVisibility(View.VISIBLE);
                chargingLayout.setVisibility(View.VISIBLE);
                fastChargeButton.setVisibility(View.VISIBLE);
                info = "Charging";
            }
            if (status == BatteryManager.BATTERY_STATUS_FULL) {
                chargingIcon.setVisibility(View.VISIBLE);
                chargingLayout.setVisibility(View.VISIBLE);
                fastChargeButton.setVisibility(View.VISIBLE);
                info = "Full";
            }
            if (status == BatteryManager.BATTERY_STATUS_UNKNOWN)
                info = "Unknown";
            statusText.setText(info);
            // Only AC and USB change the icon; any other value, including 0 or the -1 default,
            // leaves the previous image in place.
            int plugged = intent.getIntExtra("plugged", -1);
            if (plugged == BatteryManager.BATTERY_PLUGGED_AC)
                plugIcon.setImageDrawable(getResources().getDrawable(R.drawable.plug_ad));
            if (plugged == BatteryManager.BATTERY_PLUGGED_USB)
                plugIcon.setImageDrawable(getResources().getDrawable(R.drawable.plug_usb));

        }
    };

    /**
     * Binds the views before registering batteryReceiver, wires both buttons and the back arrow,
     * then builds the banner ad.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_battery);

        batteryProgress = (ProgressBar) findViewById(R.id.vprogressbar);
        levelText = (TextView) findViewById(R.id.textView41);
        voltageText = (TextView) findViewById(R.id.textView53);
        temperatureText = (TextView) findViewById(R.id.textView46);
        technologyText = (TextView) findViewById(R.id.textView54);
        statusText = (TextView) findViewById(R.id.textView55);
        chargingIcon = (ImageView) findViewById(R.id.imageView31);
        plugIcon = (ImageView) findViewById(R.id.imageView35);
        chargingLayout = (RelativeLayout) findViewById(R.id.re_xanhlacay);

        optimizeButton = (Button) findViewById(R.id.button2);
        optimizeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                disableBluetooth();
                disableHotspot();
                disableWifi();
                setLowBrightness();
                // Optimize hides itself after one use, and nothing here makes it visible again
                // until the activity is created anew.
                optimizeButton.setVisibility(View.GONE);
                Toast.makeText(Battery.this, getResources().getString(R.string.optisucces), Toast.LENGTH_SHORT).show();
            }
        });
        fastChargeButton = (Button) findViewById(R.id.button5);
        fastChargeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                disableBluetooth();
                disableHotspot();
                disableWifi();
                setLowBrightness();
                // Fast charge runs the same four steps as optimize, then also calls
                // SystemHelper.killBackgroundProcesses with the application context before opening
                // FastCharging_f.
                SystemHelper.killBackgroundProcesses(getApplicationContext());
                Toast.makeText(Battery.this, getResources().getString(R.string.fastcharging), Toast.LENGTH_SHORT).show();

                Intent moveToFastCharging = new Intent(getApplicationContext(), FastCharging_f.class);
                startActivity(moveToFastCharging);
            }
        });

        // ACTION_BATTERY_CHANGED is sticky, so registering also delivers the current battery state
        // and the screen fills without waiting for a change; onDestroy unregisters it.
        this.registerReceiver(this.batteryReceiver, new IntentFilter(Intent.ACTION_BATTERY_CHANGED));
        final ImageView back_mainactivity = findViewById(R.id.imageView12);
        back_mainactivity.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        openMainActivity();
                    }
                }
        );

        //Banner ads
        adView = new AdView(this);
        DisplayMetrics metrics = AdHelper.getDisplayMetrics(getWindowManager().getDefaultDisplay());
        float density = metrics.density;
        float adWidthPixels = metrics.widthPixels;
        // Adaptive banners take a width in dp: 1080 px at density 2.625 gives 411 dp after
        // truncation.
        int adWidth = (int) (adWidthPixels / density);
        adView.setAdSize(AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(Battery.this, adWidth));
        AdRequest.Builder builder = AdHelper.newAdRequestBuilder(adView, "ca-app-pub-XXXXXXXXXXXXXXXX/XXXXXXXXXX");
        AdRequest adRequest = builder.build();

        adView.loadAd(adRequest);
        // The listener is set after loadAd; on load the ad view replaces whatever re_ads held, and
        // a layout without re_ads never shows the ad.
        adView.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                RelativeLayout re_ads = findViewById(R.id.re_ads);
                if (re_ads != null) {
                    re_ads.removeAllViews();
                    re_ads.addView(adView);

                }
            }
        });
    }


    /**
     * Starts MainActivity with no flags and doesn't finish this activity.
     */
    public void openMainActivity() {
        Intent moveToMain = new Intent(getApplicationContext(), MainActivity.class);
        startActivity(moveToMain);
    }

    /**
     * From O on, a 0 is stored under "std_a" after the SystemHelper.closeHotspot call; below O the
     * setWifiApEnabled method is found by reflection and called with a null configuration and
     * false. Any other exception is swallowed.
     */
    public void disableHotspot() {
        // The inner catch prints reflection failures below O; the outer one swallows anything
        // else, including failures on the O path.
        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                SystemHelper.closeHotspot(this);
                SharedPreferences wmlst = getSharedPreferences("ConnectInfo_clone", MODE_PRIVATE);
                SharedPreferences.Editor wmedit = wmlst.edit();
                wmedit.putInt("std_a", 0);
                wmedit.commit();
            } else {
                WifiManager wifiManager = (WifiManager) getApplicationContext().getSystemService(Context.WIFI_SERVICE);
                try {
                    Method method = wifiManager.getClass().getMethod("setWifiApEnabled", WifiConfiguration.class, boolean.class);
                    method.invoke(wifiManager, null, false);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        } catch (Exception ignored) {
        }
    }


    /**
     * Back goes to MainActivity without calling super, so the back key doesn't finish this
     * activity.
     */
    @Override
    public void onBackPressed() {
        openMainActivity();

    }

    @Override
    public void onDestroy() {
        if (adView != null)
            adView.destroy();
        // Pairs with the registration in onCreate; unregistering a receiver that isn't registered
        // throws, so the two calls must stay together.
        unregisterReceiver(batteryReceiver);
        super.onDestroy();

    }

    @Override
    public void onPause() {
        if (adView != null)
            adView.pause();
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        if (adView != null)
            adView.resume();
    }
    public void setLowBrightness() {
        try {
            WindowManager.LayoutParams layoutParams = getWindow().getAttributes();

            // screenBrightness is a 0 to 1 fraction that overrides the system brightness for this
            // window only.
            float curBrightnessValue = 0.19607843f;
            layoutParams.screenBrightness = curBrightnessValue;
            getWindow().setAttributes(layoutParams);
        } catch (Exception ignored) {
        }
    }

    public void disableWifi() {
        try {

            // The boolean result of setWifiEnabled is ignored and exceptions are swallowed, so
            // callers go on whatever happens.
            WifiManager wifiManager = (WifiManager) getApplicationContext().getSystemService(Context.WIFI_SERVICE);
            wifiManager.setWifiEnabled(false);
        } catch (Exception ignored) {
        }

    }

    public void disableBluetooth() {
        try {

            // getDefaultAdapter returns null on devices without Bluetooth; the resulting exception
            // is swallowed by the catch below.
            BluetoothAdapter bluetoothAdapter = BluetoothAdapter.getDefaultAdapter();

            // disable is called only when the adapter is on.
            if (bluetoothAdapter.isEnabled()) {
                bluetoothAdapter.disable();
            }
        } catch (Exception ignored) {
        }
    }
}
