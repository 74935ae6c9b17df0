/*
 * Clears the WebView cookie store as soon as the screen opens. It then plays a three-second
 * 0-to-100 progress animation and swaps the deleting panel for the finished panel. clearCookies
 * runs synchronously before the animation is built, so the bar only paces what the user sees.
 * ProgressAnimation writes each frame's value to both the bar and percentText, which onCreate
 * assigns before the animation exists. A banner ad is attached on load and follows pause, resume
 * and destroy, and both back and the return image start MainActivity.
 */
package com.valrafen.speedtest.phonecleaner.rambooster.memoryoptimizer.speedup.update_060921;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.Transformation;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.valrafen.speedtest.phonecleaner.rambooster.memoryoptimizer.speedup.MainActivity;
import com.valrafen.speedtest.phonecleaner.rambooster.memoryoptimizer.speedup.R;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;

public class CleanCookies extends AppCompatActivity {
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_clean_cookies);

        final RelativeLayout layoutDeleting = findViewById(R.id.deleting);
        final RelativeLayout layoutFinish = findViewById(R.id.re_finish);
        // The finished panel starts hidden; only onAnimationEnd shows it.
        layoutFinish.setVisibility(View.GONE);
        percentText = findViewById(R.id.textView3);
        // Runs on the UI thread before any view is animated, so the cookies are gone before the
        // bar moves.
        clearCookies(this);

        ProgressBar progressBar = findViewById(R.id.progressBar);
        Animation progressAnimation = new ProgressAnimation(progressBar, 0, 100);
        // The number goes from 0 to 100 over 3000 ms.
        progressAnimation.setDuration(3000);
        progressBar.setAnimation(progressAnimation);
        progressAnimation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // Swap panels once the bar has reached its end value.
                layoutDeleting.setVisibility(View.GONE);
                layoutFinish.setVisibility(View.VISIBLE);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });

        View img = findViewById(R.id.imageView);

        img.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CleanCookies.this.launchIntent(new Intent(CleanCookies.this.getApplicationContext(), MainActivity.class));
            }
        });

        adView = new AdView(this);
        // Banner width in dp
        DisplayMetrics metrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(metrics);
        // Screen width is converted to dp because the adaptive banner size is given in dp.
        adView.setAdSize(AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(this, (int) (metrics.widthPixels / metrics.density)));
        adView.setAdUnitId("ca-app-pub-0000000000000000/0000000000");
        adView.loadAd(new AdRequest.Builder().build());
        adView.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                RelativeLayout layout = findViewById(R.id.re_ads);
                if (layout != null) {
                    layout.removeAllViews();
                    layout.addView(adView);
                }
            }
        });
    }

    /**
     * On API 22 and up, CookieManager removes the cookies and flush() writes the emptied store to
     * disk. Older versions wrap the removal in a CookieSyncManager session and call sync() to
     * persist it. removeAllCookies(null) passes no callback, so completion is not reported. Any
     * exception is swallowed, and the screen shows the finished panel either way.
     */
    public void clearCookies(Context context) {

        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP_MR1) {
                CookieManager.getInstance().removeAllCookies(null);
                CookieManager.getInstance().flush();
            } else {
                CookieSyncManager cookieSyncMngr = CookieSyncManager.createInstance(context);
                cookieSyncMngr.startSync();
                CookieManager cookieManager = CookieManager.getInstance();
                cookieManager.removeAllCookie();
                cookieManager.removeSessionCookie();
                cookieSyncMngr.stopSync();
                cookieSyncMngr.sync();

            }
        } catch (Exception e) {

        }
    }

    public void launchIntent(Intent intent) {

        startActivity(intent);


    }

    @Override
    public void onBackPressed() {
        // Back leads to MainActivity instead of the default finish.
        launchIntent(new Intent(getApplicationContext(), MainActivity.class));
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

    /**
     * Assigned in onCreate; the null checks in the lifecycle methods guard the calls that use it.
     */
    public AdView adView;
    /**
     * Must be set before the animation runs, because applyTransformation writes to it on every
     * frame.
     */
    public TextView percentText;

    /**
     * An {@link Animation} that can control a {@link ProgressBar}'s progress.
     */
    public class ProgressAnimation extends Animation {
        public ProgressBar progressBar;
        public float startValue;
        public float endValue;

        public ProgressAnimation(ProgressBar progressBar, float startValue, float endValue) {
            this.progressBar = progressBar;
            this.startValue = startValue;
            this.endValue = endValue;
        }

        @Override
        public void applyTransformation(float interpolatedTime, Transformation transformation) {
            super.applyTransformation(interpolatedTime, transformation);
            // Linear map of interpolated time: with 0 and 100, t = 0.37 gives 37, truncated to int
            // for both bar and text.
            float value = startValue + (endValue - startValue) * interpolatedTime;
            progressBar.setProgress((int) value);
            percentText.setText(String.valueOf((int) value));
        }


    }

}
