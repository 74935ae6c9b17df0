/*
 * Keeps a rolling log of network checks and shows it newest first. A handler loop runs a one-shot
 * ping to google.com on a worker thread, stores the timestamp and "s" or "f" in the "listall"
 * preference, then rereads that preference and rebinds the list on the UI thread. The preference
 * holds at most 50 entries joined by ';', each written as date-time-status. onCreate loads the
 * saved log behind a loading dialog, reads the interval from "timedelay" and starts the loop; back
 * navigation and onDestroy stop it. A banner ad is also loaded and placed in the re_ads container
 * once it arrives.
 */
package com.valrafen.speedtest.phonecleaner.rambooster.memoryoptimizer.speedup;

import android.app.AlertDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.RelativeLayout;

import androidx.appcompat.app.AppCompatActivity;

import app.speedup.shared.common.ui.views.helpers.PingEntry;
import app.speedup.shared.common.ui.views.helpers.PingLogAdapter;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

public class PingLog extends AppCompatActivity {
    /**
     * Filled in place by loadLogs; every adapter bound to listView wraps this same list, and both
     * the load task and updateList refill it.
     */
    public ArrayList<PingEntry> logs;
    public ListView listView;
    public AdView adView;
    /**
     * Milliseconds between ping starts. onCreate replaces the default with the stored "timedelay"
     * value before the loop starts.
     */
    public long delay = 3000;
    public Handler handler;
    /**
     * The reschedule sits in finally, so a failed ping or list refresh still keeps the loop going.
     * The ping runs on its own thread and refreshes the list on the UI thread when it is done.
     */
    public Runnable pingRunnable = new Runnable() {
        @Override
        public void run() {
            try {
                new Thread(() -> {
                    PingLog.pingNow(PingLog.this);
                    runOnUiThread(() -> updateList());
                }).start();
            } finally {
                handler.postDelayed(pingRunnable, delay);
            }
        }
    };

    /**
     * Reads the saved log off the UI thread behind a loading dialog, then binds it to the list.
     */
    public class PingLogLoadTask extends AsyncTask<Void, Void, Void> {
        public AlertDialog alertDialog = null;

        @Override
        public void onPreExecute() {
            alertDialog = DialogHelper.showLoadingDialog(PingLog.this);
            super.onPreExecute();
        }

        @Override
        public Void doInBackground(Void... voids) {
            PingLog.reloadLogs(PingLog.this);
            return null;
        }

        @Override
        public void onPostExecute(Void result) {
            // A plain ArrayAdapter is bound first and is what remains when the log is empty;
            // otherwise PingLogAdapter replaces it.
            ArrayAdapter<PingEntry> adapter = new ArrayAdapter<PingEntry>(PingLog.this, android.R.layout.activity_list_item, logs);
            listView.setAdapter(adapter);
            adapter.notifyDataSetChanged();
            if (logs.size() > 0) {
                listView.setAdapter(new PingLogAdapter(PingLog.this, logs));
            }
            alertDialog.dismiss();
            super.onPostExecute(result);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ping_log);
        listView = (ListView) findViewById(R.id.lisview);
        logs = new ArrayList<>();
        new PingLogLoadTask().execute(new Void[0]);
        delay = getSharedPreferences("ConnectInfo_clone", 0).getLong("timedelay", 3000);
        // Must be created before startPinging, because the first run reschedules itself through
        // handler in its finally block.
        handler = new Handler();
        // Starts the first ping immediately. Later runs come only from the handler.
        startPinging();
        findViewById(R.id.imageView20).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(getApplicationContext(), MainActivity.class));
            }
        });
        adView = new AdView(this);
        DisplayMetrics metrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(metrics);
        // The adaptive banner width is in dp, so pixels are divided by density; for example, 1080
        // px at density 2.625 gives 411 dp.
        adView.setAdSize(AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(this, (int) (metrics.widthPixels / metrics.density)));
        adView.setAdUnitId("ca-app-pub-0000000000000000/0000000000");
        AdRequest.Builder builder = new AdRequest.Builder();
        AdRequest build = builder.build();
        adView.loadAd(build);
        // The banner enters the layout only after it loads; removeAllViews clears whatever re_ads
        // held before.
        adView.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                RelativeLayout re = (RelativeLayout) PingLog.this.findViewById(R.id.re_ads);
                if (re != null) {
                    re.removeAllViews();
                    re.addView(adView);
                }
            }
        });
    }

    @Override
    public void onBackPressed() {
        stopPinging();
        startActivity(new Intent(getApplicationContext(), MainActivity.class));
    }

    /**
     * Runs on the worker thread started by pingRunnable. "-c 1 -w 1" sends one echo request with a
     * one-second deadline. Exit code 0 records "s"; any other code or an exception records "f".
     */
    public final void recordPing() {
        boolean success = false;
        try {
            Process ping = Runtime.getRuntime().exec("ping -c 1 -w 1 google.com");
            // waitFor blocks this worker thread until ping ends, so exitValue is read only after
            // the process has finished.
            ping.waitFor();
            if (ping.exitValue() == 0) {
                success = true;
            }
        } catch (Exception e) {
            success = false;
        }
        String format = success ? "s" : "f";
        // The date and time contain no '-', so the joined entry splits into exactly three parts on
        // '-', which loadLogs depends on.
        String standard = new SimpleDateFormat("MM/dd/yyyy-HH:mm:ss").format(new Date());
        SharedPreferences preferences = getSharedPreferences("ConnectInfo_clone", 0);
        String listall = preferences.getString("listall", "");
        String log = standard + "-" + format;
        // The first entry is stored without a separator; loadLogs reads this single-entry form
        // through its branch that finds no ';'.
        if (listall.length() == 0) {
            listall = log;
        } else {
            listall = listall + ";" + log;
            String[] strings = listall.split(";");
            // The cap is checked only when earlier entries exist. With 51 entries after the
            // append, index 0 is skipped and 50 remain, joined by ';' as before.
            int lengghs = strings.length;
            // Drop the oldest entry once the log has grown too long
            if (lengghs >= 51) {
                listall = "";
                for (int i = 0; i < lengghs; i++) {
                    // Index 0 is the oldest entry because new ones are appended at the end. Each
                    // call drops exactly one entry.
                    if (i >= 1) {
                        listall = listall + (i > 1 ? ";" : "") + strings[i];
                    }
                }
            }
        }
        SharedPreferences.Editor edit_e = preferences.edit();
        edit_e.putString("listall", listall);
        // commit writes synchronously before the worker posts updateList, so the reread on the UI
        // thread sees the new entry.
        edit_e.commit();
    }

    /**
     * Rebuilds logs from preferences on every call. Entries with fewer than three '-' fields are
     * skipped.
     */
    public final void loadLogs() {
        if (logs.size() > 0) {
            logs.clear();
        }
        String strings = getSharedPreferences("ConnectInfo_clone", 0).getString("listall", "");
        // More than one entry takes the ';' path, and a single entry takes the '-' path. An empty
        // preference matches neither, so logs stays empty.
        if (strings.contains(";")) {
            String[] splits = strings.split(";");
            if (splits.length > 0) {
                try {
                    // Newest entries first
                    for (int i = splits.length - 1; i >= 0; i--) {
                        String[] splits_ = splits[i].split("-");
                        if (splits_.length > 2) {
                            try {
                                PingEntry ping_ = new PingEntry();
                                ping_.date = splits_[0];
                                ping_.time = splits_[1];
                                ping_.status = splits_[2];
                                logs.add(ping_);
                            } catch (Exception e) {
                            }
                        }
                    }
                } catch (Exception e) {
                }
            }
        } else if (strings.contains("-")) {
            String[] splits2 = strings.split("-");
            if (splits2.length > 2) {
                try {
                    PingEntry ping_ = new PingEntry();
                    ping_.date = splits2[0];
                    ping_.time = splits2[1];
                    ping_.status = splits2[2];
                    logs.add(ping_);
                } catch (Exception e2) {
                }
            }
        }
    }

    public static void pingNow(PingLog activity) {
        activity.recordPing();
    }

    /**
     * Called from the load task's background thread, so loadLogs runs off the UI thread there.
     */
    public static void reloadLogs(PingLog activity) {
        activity.loadLogs();
    }

    @Override
    public void onDestroy() {
        // Removes the pending reschedule only; a ping thread already started still finishes and
        // posts updateList.
        stopPinging();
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
        if (adView != null) {
            adView.resume();
        }
    }

    /**
     * Rereads the preference on the UI thread, then rebinds using the same adapter choice as the
     * load task.
     */
    public void updateList() {
        loadLogs();
        ArrayAdapter<PingEntry> adapter = new ArrayAdapter<>(this, android.R.layout.activity_list_item, logs);
        listView.setAdapter(adapter);
        adapter.notifyDataSetChanged();
        if (logs.size() > 0) {
            listView.setAdapter(new PingLogAdapter(this, logs));
        }
    }

    public void startPinging() {
        // Each call posts another callback chain, so calling it again without stopPinging runs two
        // loops at once.
        pingRunnable.run();
    }

    public void stopPinging() {
        // removeCallbacks drops every pending post of pingRunnable, which ends the loop because
        // each run is what schedules the next.
        handler.removeCallbacks(pingRunnable);
    }
}
