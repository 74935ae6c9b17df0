/*
 * Shows one temperature reading and runs a cool-down on tap: a worker thread stops background
 * apps, waits two seconds and opens the finished screen.
 */
package com.valrafen.speedtest.phonecleaner.rambooster.memoryoptimizer.speedup;

import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.widget.TextView;


/** Shows the battery's temperature; "cool down" stops background apps as the RAM boost does. */
public class PhoneCooler extends ToolActivity {

    @Override
    public int getLayout() {
        return R.layout.activity_phone_cooler;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // With a null receiver this only returns the last sticky battery intent without
        // registering anything; the result is null when none has been sent.
        Intent battery = registerReceiver(null, new IntentFilter(Intent.ACTION_BATTERY_CHANGED));
        int temperature = battery == null ? 0 : battery.getIntExtra("temperature", 0);
        ((TextView) findViewById(R.id.tv_temperature)).setText(getString(R.string.temperature, temperature / 10.0));
        findViewById(R.id.btn_cool).setOnClickListener(v -> {
            // Disabled so that extra taps don't start more threads.
            v.setEnabled(false);
            new Thread(() -> {
                SystemHelper.killBackgroundProcesses(getApplicationContext());
                try {
                    Thread.sleep(2000L);
                } catch (InterruptedException ignored) {
                }
                runOnUiThread(() -> startActivity(new Intent(getApplicationContext(), Cleaning_finish.class)));
            }).start();
        });
    }
}
