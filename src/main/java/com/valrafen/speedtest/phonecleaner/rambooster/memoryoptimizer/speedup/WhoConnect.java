/*
 * Scans the addresses that share the Wi-Fi gateway's first three octets and lists the reachable
 * ones under a banner ad. onCreate reads the gateway from DHCP info, binds hosts to a HostAdapter
 * and starts one ScanNetworkTask. Each task probes a single address in the background. Its
 * onPostExecute then adds any hit to hosts, updates the status line and starts the next task, so
 * scanCount and scanning carry progress from one task to the next. Tapping any row opens the
 * gateway in a browser, and the back key and return image both start MainActivity.
 */
package com.valrafen.speedtest.phonecleaner.rambooster.memoryoptimizer.speedup;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.net.wifi.WifiManager;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.format.Formatter;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;

import java.lang.ref.WeakReference;
import java.net.InetAddress;
import java.util.ArrayList;

public class WhoConnect extends AppCompatActivity {

    /**
     * Rows shown by hostAdapter. Only onPostExecute adds to it, on the UI thread, and nothing
     * removes entries, so it grows for the activity's life.
     */
    public ArrayList<HostItem> hosts;
    public HostAdapter hostAdapter;
    public String gatewayIp;
    /**
     * Stays true until a run starts with scanCount already at 255; onPostExecute chains a new task
     * only while it is true.
     */
    public boolean scanning = true;
    /**
     * Last host number handed out, shared by every chained task because each task object is new;
     * it rises 1..255 and then stays at 255.
     */
    public int scanCount = 0;
    public AdView adView;
    public RelativeLayout scanLayout;
    public TextView statusText;

    @Override
    public void onBackPressed() {
        // super is not called, so back does not finish this screen here; MainActivity is started
        // on top instead.
        startActivity(new Intent(getApplicationContext(), MainActivity.class));

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_who_connect);

        scanLayout = findViewById(R.id.re_scan);
        hosts = new ArrayList<>();
        statusText = findViewById(R.id.textView11);
        // get GateWay IP
        WifiManager wifiManager = (WifiManager) getApplicationContext().getSystemService(WIFI_SERVICE);
        // getDhcpInfo().gateway is a packed int; formatIpAddress turns it into the dotted string
        // the scan splits.
        gatewayIp = Formatter.formatIpAddress(wifiManager.getDhcpInfo().gateway);

        final ListView listview = (ListView) findViewById(R.id.listview);
        ArrayAdapter<HostItem> adapter = new ArrayAdapter<>(this, android.R.layout.activity_list_item, hosts);
        listview.setAdapter(adapter);

        // hostAdapter wraps the same hosts list, so later additions appear once
        // notifyDataSetChanged is called.
        hostAdapter = new HostAdapter(this, hosts);
        listview.setAdapter(hostAdapter);
        hostAdapter.notifyDataSetChanged();

        AdapterView.OnItemClickListener selectedListener = new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The row position is ignored: every row opens the gateway address over plain
                // http.
                Uri uri = Uri.parse("http://" + gatewayIp);
                Intent browserIntent = new Intent(Intent.ACTION_VIEW, uri);
                startActivity(browserIntent);
            }

        };
        listview.setOnItemClickListener(selectedListener);

        // Only the first task is started here; each later one is started by its predecessor's
        // onPostExecute.
        ScanNetworkTask scan = new ScanNetworkTask();

        scan.execute();

        ImageView img_return = findViewById(R.id.imageView17);

        img_return.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                WhoConnect.this.navigateToMain();
            }
        });


        adView = new AdView(this);
        // Banner width in dp
        DisplayMetrics metrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(metrics);
        // The adaptive banner needs a width in dp, e.g. 1080 px at density 2.75 gives 392 dp.
        adView.setAdSize(AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(this, (int) (metrics.widthPixels / metrics.density)));
        adView.setAdUnitId("ca-app-pub-0000000000000000/0000000000");
        adView.loadAd(new AdRequest.Builder().build());
        adView.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                // The banner is attached only after an ad loads; removeAllViews keeps a second
                // load from stacking a second view.
                RelativeLayout layout = findViewById(R.id.re_ads);
                if (layout != null) {
                    layout.removeAllViews();
                    layout.addView(adView);
                }
            }
        });
    }

    @Override
    public void onDestroy() {
        if (adView != null) {
            adView.destroy();
        }
        super.onDestroy();
    }

    @Override
    public void onPause() {
        if (adView != null) {
            adView.pause();
        }
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Redraws rows that chained tasks added while the screen was paused.
        hostAdapter.notifyDataSetChanged();
        if (adView != null) {
            adView.resume();
        }
    }

    // Probes one address of the gateway's subnet per run and starts itself again until the scan is done
    public class ScanNetworkTask extends AsyncTask<Void, Integer, Void> {
        public String baseIp = "";
        /** The host this run found, if any. */
        public HostItem found;
        public WeakReference<Context> contextRef;


        @Override
        public void onPreExecute() {

            super.onPreExecute();

        }

        @Override
        public Void doInBackground(Void... voids) {
            // The scan body below runs only while this reference still yields the activity.
            contextRef = new WeakReference<>(WhoConnect.this);
            try {

                if (contextRef.get() != null) {

                    baseIp = gatewayIp.substring(0, gatewayIp.lastIndexOf(".") + 1);

                    // Trace: runs 1..255 raise scanCount to that number; run 256 finds it at 255
                    // and only clears scanning, so the chain takes 256 tasks.
                    if (scanCount < 255) {
                        scanCount++;

                        // Run 1 does no probe and lists "Router" at prefix plus 1, whatever the
                        // gateway's last octet is.
                        if (scanCount == 1) {
                            found = new HostItem("Router", String.valueOf(baseIp + 1), "");
                        } else {

                            String ip = baseIp + String.valueOf(scanCount);
                            InetAddress inetAddress = InetAddress.getByName(ip);

                            // 100 ms timeout per address. A lookup or probe exception lands in the
                            // empty catch and leaves found null, so the chain still moves on.
                            if (inetAddress.isReachable(100)) {

                                String host_name = inetAddress.getCanonicalHostName();

                                found = new HostItem(String.valueOf(host_name), String.valueOf(ip), "");
                            }

                        }


                    } else {
                        scanning = false;
                    }

                }

            } catch (Exception e) {
            }

            return null;
        }

        @Override
        public void onPostExecute(Void result) {
            // The chain ends with the screen.
            if (isDestroyed()) return;
            // The list backs the adapter, so a host found in the background is added here, on the
            // UI thread, right before the adapter is told.
            if (found != null) {
                hosts.add(found);
            }
            hostAdapter.notifyDataSetChanged();
            statusText.setText(baseIp + String.valueOf(scanCount));
            if (scanning) {
                (new ScanNetworkTask()).execute();
            } else {
                // Hides the scan indicator once the chain ends.
                scanLayout.setVisibility(View.GONE);
                Toast.makeText(WhoConnect.this, "Finish Scanning !", Toast.LENGTH_SHORT).show();
            }
            super.onPostExecute(result);
        }
    }


    public final void navigateToMain() {
        startActivity(new Intent(getApplicationContext(), MainActivity.class));
    }
}
