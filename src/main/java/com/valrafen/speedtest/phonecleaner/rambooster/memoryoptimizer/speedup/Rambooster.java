/*
 * Shows RAM and external storage figures and frees memory when the user taps the spinning icon.
 * Total RAM comes from the first line of /proc/meminfo and available RAM from ActivityManager,
 * both in MB; storage comes from StatFs. A tap runs BoostTask, which shows a loading dialog, kills
 * background processes off the UI thread, waits two seconds, rereads every figure and reports the
 * MB gained since memBefore. memBefore is set in onCreate and reset after each boost, so repeated
 * boosts report only the latest gain. A banner ad is loaded and lifecycle calls are passed on to
 * it.
 */
package com.valrafen.speedtest.phonecleaner.rambooster.memoryoptimizer.speedup;

import android.app.ActivityManager;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.os.StatFs;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;

import java.io.BufferedReader;
import java.io.FileReader;
import java.text.DecimalFormat;

public class Rambooster extends AppCompatActivity {


    public AdView adView;
    public ImageView boostButton;
    public int boosting;
    /**
     * Available RAM in MB at the last baseline: set in onCreate, then replaced after every boost.
     */
    public double memBefore=0;
    public RelativeLayout finishLayout;
    public TextView releaseText;
    public TextView totalRamText, usedRamText, freeRamText;
    public TextView storageTotalText,storageUsedText,storageFreeText;


    public final void openMainActivity() {
        startActivity(new Intent(getApplicationContext(), MainActivity.class));
    }

    @Override
    public void onBackPressed() {
        openMainActivity();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_rambooster);

        ImageView speedIcon = (ImageView) findViewById(R.id.imageView25);
        // Pivot type 1 is relative to the view itself, so the icon spins around its centre from
        // 360 to 0 degrees, one turn per second; repeat count -1 makes it endless.
        RotateAnimation rx = new RotateAnimation(360.0f, 0.0f, 1, 0.5f, 1, 0.5f);
        rx.setInterpolator(new LinearInterpolator());
        rx.setRepeatCount(-1);
        rx.setDuration(1000);
        speedIcon.setAnimation(rx);
        speedIcon.startAnimation(rx);

        (findViewById(R.id.imageView15)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
               goHome(Rambooster.this);
            }
        });

        totalRamText = (TextView) findViewById(R.id.textView17);
        usedRamText = (TextView) findViewById(R.id.textView18);
        freeRamText = (TextView) findViewById(R.id.textView19);

        storageTotalText = (TextView) findViewById(R.id.textView22);
        storageUsedText = (TextView) findViewById(R.id.textView21);
        storageFreeText = (TextView) findViewById(R.id.textView20);

        finishLayout= (RelativeLayout) findViewById(R.id.re_finish);
        releaseText= (TextView) findViewById(R.id.textView28);
        // Same view as the spinning icon, so tapping the animation starts the boost.
        boostButton = (ImageView) findViewById(R.id.imageView25);
        boostButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                boosting = 1;
                new BoostTask().execute(new Void[0]);
            }
        });
        updateMemoryInfo();
        updateStorageInfo();
        // Captured after the figures are shown; the first boost measures its gain against this
        // value.
        memBefore= availableMemory();

        adView = new AdView(this);
        DisplayMetrics metrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(metrics);
        adView.setAdSize(AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(this, (int) (metrics.widthPixels / metrics.density)));
        adView.setAdUnitId("ca-app-pub-0000000000000000/0000000000");
        AdRequest.Builder builder = new AdRequest.Builder();
        AdRequest build = builder.build();
        adView.loadAd(build);
        adView.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                RelativeLayout re = (RelativeLayout) Rambooster.this.findViewById(R.id.re_ads);
                if (re != null) {
                    re.removeAllViews();
                    re.addView(adView);
                }
            }
        });
    }

    public void updateMemoryInfo() {
        double total = 0.0d;
        try {
            // First line of /proc/meminfo is MemTotal in kB
            FileReader fstream = new FileReader("/proc/meminfo");
            BufferedReader in = new BufferedReader(fstream, 8192);
            // The kB value is divided as an int before the cast, so the MB total is truncated; for
            // example, 3906250 kB gives 3814. On any failure total stays 0 and formatSize shows "0
            // MB".
            total = (double) (Integer.valueOf(in.readLine().split("\\s+")[1]).intValue() / 1024);
            in.close();
        } catch (Exception e) {
        }
        double recover= availableMemory();
        totalRamText.setText(""+formatSize((long) total));
        // Used RAM is total minus available; if reading meminfo failed this goes negative, and
        // formatSize then prints "0 MB".
        usedRamText.setText(""+formatSize((long) (total-recover)));
        freeRamText.setText(""+formatSize( (long) recover));
    }

    public void updateStorageInfo() {
        StatFs stat = new StatFs(Environment.getExternalStorageDirectory().getPath());
        double total = stat.getTotalBytes();

        StatFs stat_ = new StatFs(Environment.getExternalStorageDirectory().getPath());
        // getFreeBytes counts all free blocks, including any reserved ones, not just those
        // available to the app.
        double freeBytes = (double) stat_.getFreeBytes();
        double used = stat_.getTotalBytes() - freeBytes;
        // With both StatFs totals equal, this is just the free byte count.
        double free_double = total - used;

        // String.format uses the default locale, so the decimal separator can be a comma.
        storageTotalText.setText(String.format("%.2f", total/(1024d * 1024 * 1024)) + " Gb");
        storageUsedText.setText(String.format("%.2f", used/(1024d * 1024 * 1024)) + " Gb");

        String free = String.format("%.2f", free_double/(1024.0d * 1024.0d )) + " MB";
        // Dividing bytes by 1024 gives KiB, so anything above 1 MiB switches to GB. For example,
        // 512 KiB shows "0.50 MB" and 8 GiB shows "8.00 GB".
        if (free_double / 1024 > 1024) {
            free = String.format("%.2f", free_double/(1024.0d * 1024.0d*1024)) + " GB";

        }
        storageFreeText.setText(free);
    }

    /** Formats a size given in megabytes. */
    public static String formatSize(long size) {

        // Zero or negative input, such as a failed meminfo read, gives "0 MB".
        if (size <= 0) return "0 MB";

        final String[] units = new String[] { "MB", "GB", "TB" };

        // Floor of log base 1024 picks the unit. For example, 3814 gives 1 and prints "3.72 GB",
        // while 1000 gives 0 and prints "1,000 MB".
        final int digitGroups = (int) (Math.log10((double)size)/Math.log10(1024));

        // "#,##0.##" keeps up to two decimals, drops trailing zeros and groups thousands.
        return new DecimalFormat("#,##0.##").format(size/Math.pow(1024,
                digitGroups)) + " " + units[digitGroups];

    }
    public static void goHome(Rambooster activity) {
        activity.openMainActivity();

    }




    /**
     * Builds a transparent, cancellable dialog with a custom layout whose image slides up by the
     * screen height.
     */
    public ProgressDialog createLoadingDialog(Context mContext) {
        final ProgressDialog progressDialog = new ProgressDialog(mContext);
        // ProgressDialog installs its own layout when first shown, so show() comes first and the
        // custom layout set afterwards replaces it.
        progressDialog.show();
        if (progressDialog.getWindow() != null) {
            progressDialog.getWindow().setBackgroundDrawable(new ColorDrawable(0));
        }
        progressDialog.setContentView(R.layout.dialog_roc);
        progressDialog.setIndeterminate(true);
        progressDialog.setCancelable(true);
        progressDialog.setCanceledOnTouchOutside(false);
        ImageView loadingIm = (ImageView) progressDialog.findViewById(R.id.imageView14);
        DisplayMetrics metrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(metrics);
        // Moves the image up by one screen height over 2000 ms, repeated 5 more times, for 12
        // seconds in all.
        TranslateAnimation animation = new TranslateAnimation(0.0f, 0.0f, 0.0f, (float) (-metrics.heightPixels));
        animation.setDuration(2000);
        animation.setRepeatCount(5);
        loadingIm.startAnimation(animation);
        AlphaAnimation alphaAnimation = new AlphaAnimation(1.0f, 0.0f);
        alphaAnimation.setDuration(1800);
        alphaAnimation.setFillAfter(true);
        return progressDialog;
    }

    public class BoostTask extends AsyncTask<Void, Void, Void> {
        public ProgressDialog progressDialog = null;

        BoostTask() {
        }

        @Override
        public void onPreExecute() {
            progressDialog = createLoadingDialog(Rambooster.this);
            progressDialog.show();
            super.onPreExecute();
        }

        @Override
        public Void doInBackground(Void... params) {
            // Runs off the UI thread; the two-second pause that follows keeps the dialog up before
            // the figures are reread.
            SystemHelper.killBackgroundProcesses(getApplicationContext());
            try {
                Thread.sleep(2000L);
            } catch (Exception e) {
            }
            return null;
        }

        @Override
        public void onPostExecute(Void result) {
            updateMemoryInfo();
            updateStorageInfo();

            finishLayout.setVisibility(View.VISIBLE);
            double memAfter = availableMemory();
            // Both values are whole MB, so the text shows a ".0"; for example, 1200 before and
            // 1450 after gives "250.0MB". Zero or a loss hides the text.
            double release = memAfter - memBefore;
            // Resetting the baseline makes the next boost report only the memory freed since this
            // one.
            memBefore = memAfter;
            if (release <= 0) {
                releaseText.setVisibility(View.GONE);
            } else {
                releaseText.setVisibility(View.VISIBLE);
                releaseText.setText(Rambooster.this.getResources().getString(R.string.release) + " " + release + "MB " + Rambooster.this.getResources().getString(R.string.memory));
            }
            progressDialog.dismiss();
            super.onPostExecute(result);
        }
    }


    /** Available memory in megabytes. */
    public final double availableMemory() {
        ActivityManager.MemoryInfo mi_ = new ActivityManager.MemoryInfo();
        ((ActivityManager) getSystemService(ACTIVITY_SERVICE)).getMemoryInfo(mi_);
        // Long division truncates to whole MiB before widening to double; for example, 1610612736
        // bytes gives 1536.0.
        return mi_.availMem / 1048576L;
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
        if (adView != null) {
            adView.resume();
        }
    }

}
