/*
 * Home screen of the app: onCreate inflates the layout, wires each tile and text button to a
 * destination screen, draws a pie chart of used versus free external storage, and starts loading
 * an interstitial and an adaptive banner. Each tap stores its destination in pendingIntent. It
 * then launches it at once, asks for location permission, or goes through
 * requestStoragePermission, which may leave for system settings or show a runtime permission
 * dialog. The result callbacks, onActivityResult for code 2296 and onRequestPermissionsResult for
 * 200, read that same pendingIntent and launch it once access is granted, so the field must be set
 * before any permission request. The banner follows the activity lifecycle through pause, resume
 * and destroy.
 */
package com.valrafen.speedtest.phonecleaner.rambooster.memoryoptimizer.speedup;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.StatFs;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;

import app.common.support.util.AdHelper;
import app.core.common.shared.util.helper.tools.InterstitialLoadCallback;
import app.core.common.shared.util.helper.tools.NetworkUtil;

import com.valrafen.speedtest.phonecleaner.rambooster.memoryoptimizer.speedup.update_060921.CleanCookies;
import com.valrafen.speedtest.phonecleaner.rambooster.memoryoptimizer.speedup.update_060921.DuplicateAudio;
import com.valrafen.speedtest.phonecleaner.rambooster.memoryoptimizer.speedup.update_060921.DuplicateDoc;
import com.valrafen.speedtest.phonecleaner.rambooster.memoryoptimizer.speedup.update_060921.DuplicateImage;
import com.valrafen.speedtest.phonecleaner.rambooster.memoryoptimizer.speedup.update_060921.DuplicateVideo;
import com.valrafen.speedtest.phonecleaner.rambooster.memoryoptimizer.speedup.update_060921.LargeFile;
import com.valrafen.speedtest.phonecleaner.rambooster.memoryoptimizer.speedup.update_060921.OtherFile;
import com.valrafen.speedtest.phonecleaner.rambooster.memoryoptimizer.speedup.update_060921.StorageCleaner;
import com.github.mikephil.charting.animation.Easing;
import com.github.mikephil.charting.charts.PieChart;
import com.github.mikephil.charting.data.PieData;
import com.github.mikephil.charting.data.PieDataSet;
import com.github.mikephil.charting.data.PieEntry;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.interstitial.InterstitialAd;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Iterator;

public class MainActivity extends AppCompatActivity {

    /**
     * Banner created in onCreate; it is placed in the layout only when an ad loads, and the
     * lifecycle callbacks pause, resume and destroy it.
     */
    public AdView adView;
    /**
     * Read by launchPendingIntent; while it is null, destinations open directly without an ad.
     */
    public InterstitialAd interstitialAd;
    /**
     * Result of the last permission request with code 200; it keeps its old value when a callback
     * arrives with another code, and onRequestPermissionsResult uses it to decide whether to
     * launch pendingIntent.
     */
    public boolean permissionGranted = false;
    /**
     * Requested together at runtime on Android 6 to 10; from Android 11 requestStoragePermission
     * uses the all-files access settings page instead.
     */
    public String[] storagePermissions = {
            "android.permission.WRITE_EXTERNAL_STORAGE",
            "android.permission.READ_EXTERNAL_STORAGE",
            "android.permission.CLEAR_APP_CACHE",
    };
    /**
     * Requested before opening WhoConnect with the same request code 200 as storage, so both share
     * one result path.
     */
    public String[] locationPermissions = {
            "android.permission.ACCESS_COARSE_LOCATION",
            "android.permission.ACCESS_FINE_LOCATION",
    };
    /**
     * Destination of the latest tap, overwritten by each click before a launch or permission
     * request; the permission and settings callbacks start whatever it holds at that moment.
     */
    public Intent pendingIntent;
    /**
     * Slice colors in entry order; with two slices, used then free, the chart uses the first two.
     */
    public int[] chartColors = {
            Color.rgb(193, 37, 82),
            Color.rgb(228, 228, 228),
            Color.rgb(255, 102, 0),
            Color.rgb(245, 199, 0),
            Color.rgb(106, 150, 31),
            Color.rgb(228, 228, 228)
    };
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout._newmain);
        setupClickListeners();
//full ads
        AdRequest adRequest = new AdRequest.Builder().build();
        // Loading runs in the background and reports to InterstitialLoadCallback, which receives
        // this activity; launchPendingIntent only checks the interstitialAd field.
        InterstitialAd.load(this, "YOUR_INTERSTITIAL_AD_UNIT_ID", adRequest, new InterstitialLoadCallback(this));
//banner ads
        adView = new AdView(this);
        DisplayMetrics metrics = AdHelper.getDisplayMetrics(getWindowManager().getDefaultDisplay());
        // The adaptive banner width is given in dp, pixels divided by density: 1080 px at density
        // 3.0 gives 360 dp.
        adView.setAdSize(AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(this, (int) (metrics.widthPixels / metrics.density)));
        final String AD_UNIT_ID = "YOUR_BANNER_AD_UNIT_ID";

        adView.loadAd(AdHelper.newAdRequestBuilder(adView, AD_UNIT_ID).build());

         // The banner joins the layout only after an ad loads; clearing the container first keeps
         // a later load from adding the same view again, which would fail because a view can have
         // only one parent.
         adView.setAdListener(new AdListener() {

            @Override
            public void onAdLoaded() {
                RelativeLayout container = findViewById(R.id.re_ads);
                if (container != null) {
                    container.removeAllViews();
                    container.addView(adView);
                }
            }

        });

    }

    /**
     * Reads external storage totals through StatFs, fills the used, free and percentage labels,
     * and draws a two-slice pie chart; it is called once, at the end of setupClickListeners.
     */
    public void setupStorageChart() {
        StatFs stat = new StatFs(Environment.getExternalStorageDirectory().getPath());
        double free = (double) stat.getFreeBytes();
        // Used space is total minus free: 64 GB total with 23.3 GB free gives 40.7 GB used.
        double used = (double) stat.getTotalBytes() - free;
        StatFs statFs = new StatFs(Environment.getExternalStorageDirectory().getPath());
        double total = (double) statFs.getTotalBytes();
        ((TextView) findViewById(R.id.textView15)).setText(formatBytes(used));
        ((TextView) findViewById(R.id.textView16)).setText(formatBytes(total - used));
        // The int cast truncates: 40.7 of 64 GB is 63.59 percent, shown as 63, and free becomes
        // 37, so the two slices sum to 100.
        int usedPercent = (int) ((used * 100.0d) / total);
        int freePercent = 100 - usedPercent;
        ((TextView) findViewById(R.id.textView18)).setText(usedPercent + "%");
        ArrayList<PieEntry> count = new ArrayList<>();
        count.add(new PieEntry((float) usedPercent, "used"));
        count.add(new PieEntry((float) freePercent, "Free"));

        PieDataSet dataSet = new PieDataSet(count, "");

            dataSet.setSliceSpace(4.0f);

        dataSet.setSelectionShift(4.0f);

        dataSet.setColors(this.chartColors);
        PieData data = new PieData(dataSet);
        // There is one data set, so both loops touch the same set; size and color apply to the
        // percentage values drawn on the slices.
        for (Iterator iterator = data.getDataSets().iterator(); iterator.hasNext(); ) {
            PieDataSet set = (PieDataSet) iterator.next();
            set.setValueTextSize(10.0f);
        }
        // With highlighting off, tapping a slice does not enlarge it by the selection shift.
        data.setHighlightEnabled(false);

        // Set the color of the percentage labels to gray
        int color = Color.parseColor("#353535");
        for (Iterator iterator = data.getDataSets().iterator(); iterator.hasNext(); ) {
            PieDataSet set = (PieDataSet) iterator.next();
            set.setValueTextColor(color);
        }

        PieChart chart = findViewById(R.id.piechart_1);
        // The entries already sum to 100, so percent mode shows the same numbers.
        chart.setUsePercentValues(true);
        chart.getDescription().setEnabled(false);
        chart.setExtraOffsets(0.0f, 0.0f, 0.0f, 0.0f);
        chart.setDragDecelerationFrictionCoef(0.9f);
        chart.setTransparentCircleRadius(61f);
        chart.setHoleColor(Color.parseColor("#ffffff"));
        chart.setDrawEntryLabels(false);
        chart.animateY(1000, Easing.EasingOption.EaseInOutCubic);
        chart.getLegend().setEnabled(false);
        // Data is attached last, after all styling is set.
        chart.setData(data);
    }

    /**
     * Picks the unit from the base-1024 logarithm of the size and scales the value to it, with up
     * to two decimals and grouping separators. Example: 1536 bytes gives a logarithm of about
     * 1.06, so index 1, and 1536 / 1024 = 1.5, returned as "1.5 kB". Zero or negative input
     * returns "0 Bytes" before any logarithm is taken.
     */
    public static String formatBytes(double bytes) {
        if (bytes <= 0) return "0 Bytes";
        String[] sizes = new String[]{"Bytes", "kB", "MB", "GB", "TB"};
        int i = (int) (Math.log10(bytes) / Math.log10(1024));
        DecimalFormat df = new DecimalFormat("#,##0.##");
        return df.format(bytes / Math.pow(1024, i)) + " " + sizes[i];
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Code 2296 is the one requestStoragePermission uses for the all-files access settings
        // pages; isExternalStorageManager exists only from Android 11, hence the version check.
        if (requestCode == 2296 && Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            if (Environment.isExternalStorageManager()) {
                if (pendingIntent != null) {
                    try {
                        // Any exception from showing the ad or starting the activity is ignored.
                        launchPendingIntent();
                    } catch (Exception e) {
                    }
                }
            } else {
                // Shown when the user returns from settings without granting all-files access;
                // pendingIntent stays stored but is not launched.
                Toast.makeText(this, "Allow permission for storage access!", Toast.LENGTH_SHORT).show();
            }
        }
    }

    @Override
    public void onBackPressed() {

        // Back opens the quit screen, then finishAffinity closes this activity and those below it
        // with the same affinity, so the main screen is no longer underneath it.
        Intent intent = new Intent(getApplicationContext(), N_QuitApp.class);
        startActivity(intent);
        finishAffinity();
    }

    @Override
    public void onDestroy() {
        // The banner is released before the superclass teardown.
        if (adView != null) {
            adView.destroy();
        }
        super.onDestroy();
    }

    @Override
    public void onPause() {
        // The banner pauses before the activity does and is resumed in onResume after it.
        if (adView != null) {
            adView.pause();
        }
        super.onPause();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Code 200 covers both the storage and the location requests, so either result updates the
        // same flag.
        if (requestCode == 200) {
            // Only the first permission's result is checked.
            this.permissionGranted = grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED;
        }
        // Runs for any request code, using the stored flag when the code is not 200.
        if (!this.permissionGranted) {
            Toast.makeText(this, "Allow permission access!", Toast.LENGTH_SHORT).show();
        } else if (this.pendingIntent != null) {
            try {
                launchPendingIntent();
            } catch (Exception e) {
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (adView != null) {
            adView.resume();
        }
    }

    /**
     * Chooses by Android version. From 11 it uses all-files access through settings, with the
     * result returning in onActivityResult under 2296. From 6 to 10 it shows the runtime dialog
     * with code 200. Below 6, permissions are granted at install, so the destination opens at
     * once.
     */
    public final void requestStoragePermission() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            try {
                if (!Environment.isExternalStorageManager()) {
                    // Settings page for this app's own all-files access, addressed by a package:
                    // URI.
                    Intent intent = new Intent("android.settings.MANAGE_APP_ALL_FILES_ACCESS_PERMISSION");
                    intent.addCategory("android.intent.category.DEFAULT");
                    intent.setData(Uri.parse(String.format("package:%s", getApplicationContext().getPackageName())));
                    startActivityForResult(intent, 2296);
                } else if (this.pendingIntent != null) {
                    try {
                        launchPendingIntent();
                    } catch (Exception e) {
                    }
                }
            } catch (Exception e2) {
                // No page for this app alone: the list of all apps with all-files access.
                startActivityForResult(new Intent("android.settings.MANAGE_ALL_FILES_ACCESS_PERMISSION"), 2296);
            }
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // The result arrives in onRequestPermissionsResult.
            ActivityCompat.requestPermissions(this, this.storagePermissions, 200);
        } else if (this.pendingIntent != null) {
            try {
                launchPendingIntent();
            } catch (Exception e3) {
            }
        }
    }

    public void requestLocationPermission() {
        ActivityCompat.requestPermissions(this, this.locationPermissions, 200);
    }

    /**
     * Each listener sets pendingIntent before calling launchPendingIntent or a permission request,
     * because those read the field rather than taking an argument.
     */
    public void setupClickListeners() {
        findViewById(R.id.imageView44).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                pendingIntent = new Intent(getApplicationContext(), SpeedTest.class);
                launchPendingIntent();

            }
        });
        findViewById(R.id.imageView45).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                pendingIntent = new Intent(getApplicationContext(), Hotspot.class);
                launchPendingIntent();

            }
        });
        findViewById(R.id.imageView46).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                pendingIntent = new Intent(getApplicationContext(), WhoConnect.class);
                // Once granted, the location result in onRequestPermissionsResult launches
                // WhoConnect.
                requestLocationPermission();

            }
        });
        findViewById(R.id.imageView47).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                // Dns opens only when the status equals 1 and the active network type is anything
                // but mobile, Wi-Fi included; every other case shows the same toast.
                if (NetworkUtil.getConnectivityStatus(getApplicationContext()) == 1) {
                    Context context = getApplicationContext();
                    NetworkInfo networkInfo = NetworkUtil.getNetworkInfo(context);
                    boolean is_connected = false;
                    if (networkInfo.getType() == ConnectivityManager.TYPE_WIFI) {
                        is_connected = true;
                    } else if (NetworkUtil.getNetworkInfo(context).getType() != ConnectivityManager.TYPE_MOBILE) {
                        is_connected = true;
                    }
                    if (is_connected) {
                        pendingIntent = new Intent(getApplicationContext(), Dns.class);
                        launchPendingIntent();
                    } else
                        Toast.makeText(MainActivity.this, "No Connection WIFI", Toast.LENGTH_SHORT).show();
                } else
                    Toast.makeText(MainActivity.this, "No Connection WIFI", Toast.LENGTH_SHORT).show();

            }
        });
        findViewById(R.id.imageView48).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                pendingIntent = new Intent(getApplicationContext(), PingLog.class);
                launchPendingIntent();

            }
        });
        findViewById(R.id.imageView49).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Opens the system data usage screen by its explicit component name, not through
                // pendingIntent, so no ad or permission step applies.
                Intent intent = new Intent(Intent.ACTION_MAIN);
                intent.setClassName("com.android.settings", "com.android.settings.Settings$DataUsageSummaryActivity");
                startActivity(intent);
            }
        });
        findViewById(R.id.imageView50).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                pendingIntent = new Intent(getApplicationContext(), Battery.class);
                launchPendingIntent();

            }
        });
        findViewById(R.id.imageView51).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                pendingIntent = new Intent(getApplicationContext(), Device.class);
                launchPendingIntent();

            }
        });
        findViewById(R.id.textView12).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                // Storage tools go through requestStoragePermission; the junk, large, duplicate
                // and other file screens below do the same.
                pendingIntent = new Intent(getApplicationContext(), StorageCleaner.class);
                requestStoragePermission();

            }
        });
        findViewById(R.id.imageView2).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                pendingIntent = new Intent(getApplicationContext(), PhoneCooler.class);
                launchPendingIntent();

            }
        });
        findViewById(R.id.imageView).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                pendingIntent = new Intent(getApplicationContext(), Rambooster.class);
                launchPendingIntent();

            }
        });
        findViewById(R.id.imageView3).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                pendingIntent = new Intent(getApplicationContext(), JunkFile.class);
                requestStoragePermission();

            }
        });
        findViewById(R.id.imageView38).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                pendingIntent = new Intent(getApplicationContext(), LargeFile.class);
                requestStoragePermission();

            }
        });
        findViewById(R.id.imageView41).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                pendingIntent = new Intent(getApplicationContext(), DuplicateVideo.class);
                requestStoragePermission();

            }
        });
        findViewById(R.id.imageView42).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                pendingIntent = new Intent(getApplicationContext(), DuplicateAudio.class);
                requestStoragePermission();

            }
        });
        findViewById(R.id.imageView43).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                pendingIntent = new Intent(getApplicationContext(), DuplicateDoc.class);
                requestStoragePermission();

            }
        });
        findViewById(R.id.imageView421).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                pendingIntent = new Intent(getApplicationContext(), DuplicateImage.class);
                requestStoragePermission();

            }
        });
        findViewById(R.id.imageView431).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                pendingIntent = new Intent(getApplicationContext(), OtherFile.class);
                requestStoragePermission();

            }
        });
        findViewById(R.id.imageView4).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Asks for confirmation first; only YES stores CleanCookies and starts the storage
                // permission flow.
                final AlertDialog.Builder alertDialog = new AlertDialog.Builder(MainActivity.this);
                alertDialog.setTitle("Do you want to delete all cookies from your device ?");
                alertDialog.setMessage("Note: data cannot be recovered once deleted");
                alertDialog.setPositiveButton("YES", new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {

                        pendingIntent = new Intent(getApplicationContext(), CleanCookies.class);
                        requestStoragePermission();

                        dialog.dismiss();
                    }
                });
                alertDialog.setNegativeButton("NO", new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });
                final AlertDialog dialog = alertDialog.create();
                dialog.show();
            }
        });
        // Builds the storage chart once, after all listeners are set.
        setupStorageChart();
    }
    /**
     * Shows the interstitial when the field holds one and otherwise starts pendingIntent directly,
     * so pendingIntent must be non-null by then.
     */
    public final void launchPendingIntent() {
        // Check if the interstitial ad is loaded
        if (interstitialAd != null) {
            // Show the ad
            interstitialAd.show(this);
        } else {
            // Ad is not loaded yet, launch the intent directly
            startActivity(pendingIntent);
        }
    }


}
