/*
 * Gives every tool screen the same frame: subclasses supply getLayout, and onCreate sets it, wires
 * the back arrow, copies the activity title into tv_title and starts a banner load. The banner
 * joins re_ads only after it has loaded, and its pause, resume and destroy follow the activity's.
 */
package com.valrafen.speedtest.phonecleaner.rambooster.memoryoptimizer.speedup;

import android.content.Intent;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import app.common.support.util.AdHelper;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;

/**
 * What the tool screens share with their siblings: the back arrow (iv_back) and the back key open
 * the home, and a banner goes into re_ads.
 */
public abstract class ToolActivity extends AppCompatActivity {
    public AdView adView;

    public abstract int getLayout();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(getLayout());
        findViewById(R.id.iv_back).setOnClickListener(v -> navigateToMain());
        ((TextView) findViewById(R.id.tv_title)).setText(getTitle());

        adView = new AdView(this);
        DisplayMetrics metrics = AdHelper.getDisplayMetrics(getWindowManager().getDefaultDisplay());
        // The adaptive banner width is in dp, pixels divided by density, so 1080 px at density 3.0
        // asks for a 360 dp banner.
        adView.setAdSize(AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(this, (int) (metrics.widthPixels / metrics.density)));
        adView.loadAd(AdHelper.newAdRequestBuilder(adView, "YOUR_BANNER_AD_UNIT_ID").build());
        adView.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                RelativeLayout container = findViewById(R.id.re_ads);
                // Clears re_ads first so that a second onAdLoaded, as on a refresh, does not add
                // the same view again while it still has a parent, which would throw.
                container.removeAllViews();
                container.addView(adView);
            }
        });
    }

    public void navigateToMain() {
        startActivity(new Intent(getApplicationContext(), MainActivity.class));
    }

    @Override
    public void onBackPressed() {
        // Back opens a new home screen instead of finishing this one.
        navigateToMain();
    }

    @Override
    public void onDestroy() {
        adView.destroy();
        super.onDestroy();
    }

    @Override
    public void onPause() {
        adView.pause();
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        adView.resume();
    }
}
