/*
 * One tap runs one measurement on a new thread. measure opens the configured URL, times the wait
 * for the response stream as latency, then reads the whole body to time the download. It posts
 * each figure to the UI thread as soon as it is ready and re-enables the button at the end,
 * whether or not the test failed.
 */
package com.valrafen.speedtest.phonecleaner.rambooster.memoryoptimizer.speedup;

import android.os.Bundle;
import android.widget.TextView;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Locale;

/**
 * Measures the latency (time to the first answer) and the download speed against the test file at
 * preferences "settings", key "speedTestUrl" (default: the speed_test_url string).
 */
public class SpeedTest extends ToolActivity {
    public static final String URL_KEY = "speedTestUrl";

    @Override
    public int getLayout() {
        return R.layout.activity_speed_test;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        findViewById(R.id.btn_start).setOnClickListener(v -> {
            v.setEnabled(false);
            // Read on each tap, so a changed preference applies to the next test.
            String url = getSharedPreferences("settings", MODE_PRIVATE).getString(URL_KEY, getString(R.string.speed_test_url));
            new Thread(() -> measure(url)).start();
        });
    }

    void measure(String url) {
        TextView latency = findViewById(R.id.tv_latency);
        TextView speed = findViewById(R.id.tv_speed);
        try {
            long start = System.nanoTime();
            HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
            connection.setConnectTimeout(10000);
            connection.setReadTimeout(10000);
            long bytes = 0;
            try (InputStream in = connection.getInputStream()) {
                // Covers connecting, sending the request and waiting for the response headers,
                // since getInputStream blocks until they arrive.
                long firstAnswer = System.nanoTime() - start;
                runOnUiThread(() -> latency.setText(getString(R.string.latency, String.format(Locale.ROOT, "%.1f", firstAnswer / 1e6))));
                long readStart = System.nanoTime();
                byte[] buffer = new byte[64 * 1024];
                // Reads until end of stream (-1); the body is discarded and only its size is
                // counted.
                for (int n; (n = in.read(buffer)) > 0; ) {
                    bytes += n;
                }
                String mbps = String.format(Locale.ROOT, "%.2f", mbps(bytes, System.nanoTime() - readStart));
                runOnUiThread(() -> speed.setText(getString(R.string.download, mbps)));
            } finally {
                connection.disconnect();
            }
        } catch (Exception e) {
            runOnUiThread(() -> speed.setText(R.string.test_failed));
        }
        runOnUiThread(() -> findViewById(R.id.btn_start).setEnabled(true));
    }

    /** Megabits per second for bytes read in nanos. */
    static double mbps(long bytes, long nanos) {
        // For example, 12,500,000 bytes in 2 s gives 100,000,000 bits / 2 / 1e6 = 50.00 Mbps; a
        // zero or negative time gives 0 rather than a division by zero.
        return nanos <= 0 ? 0 : bytes * 8 / (nanos / 1e9) / 1e6;
    }
}
