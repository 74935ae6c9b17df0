/*
 * Shows a screen with an endlessly swinging icon. The back arrow and the back key both go to
 * MainActivity, and an adaptive banner ad is loaded whose pause, resume and destroy follow the
 * activity's.
 */
package com.valrafen.speedtest.phonecleaner.rambooster.memoryoptimizer.speedup;

import android.content.Intent;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.appcompat.app.AppCompatActivity;

import app.common.support.util.AdHelper;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;

public class Cleaning_finish extends AppCompatActivity {
    public AdView adView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_cleaning_finish);

        // Rotates from -30° to +30° about the view's centre (pivot 0.5 relative to itself) over
        // 1000 ms. A repeat count of -1 repeats forever, and with the default restart mode each
        // pass jumps back to -30°.
        RotateAnimation rotateAnimation = new RotateAnimation(-30.0f, 30.0f, RotateAnimation.RELATIVE_TO_SELF, 0.5f, RotateAnimation.RELATIVE_TO_SELF, 0.5f);
        rotateAnimation.setInterpolator(new LinearInterpolator());
        rotateAnimation.setRepeatCount(-1);
        rotateAnimation.setDuration(1000);
        ImageView loop =  findViewById(R.id.imageView21);
        loop.setAnimation(rotateAnimation);
        loop.startAnimation(rotateAnimation);
        final ImageView btnback = findViewById(R.id.imageView16);
        btnback.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        goToMainActivity();
                    }
                }
        );

        //Banner ads
        adView = new AdView(this);
        DisplayMetrics metrics = AdHelper.getDisplayMetrics(getWindowManager().getDefaultDisplay());
        float density = metrics.density;
        float adWidthPixels = metrics.widthPixels;
        // Adaptive banners need the width in dp, so pixels are divided by density: 720 px at 2.0
        // gives 360 dp.
        int adWidth = (int) (adWidthPixels / density);
        adView.setAdSize(AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(Cleaning_finish.this, adWidth));
        AdRequest.Builder builder = AdHelper.newAdRequestBuilder(adView, "ca-app-pub-XXXXXXXXXXXXXXXX/XXXXXXXXXX");
        AdRequest adRequest = builder.build();

        adView.loadAd(adRequest);
        // The ad view goes into re_ads only once loaded, replacing any previous child; without
        // re_ads in the layout it stays hidden.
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
     * Starts MainActivity without finishing this one; both the back arrow and the back key use it.
     */
    public final void goToMainActivity() {
        Intent moveToMain = new Intent(getApplicationContext(), MainActivity.class);
        startActivity(moveToMain);
    }

    @Override
    public void onBackPressed() {
        goToMainActivity();

    }

    /**
     * Releases the banner; pause and resume below keep it in step with the activity, each guarded
     * by a null check.
     */
    @Override
    public void onDestroy() {
        if (adView != null)
            adView.destroy();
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
}
