/*
 * Exit screen, started from the main screen's back press. One button opens the app's store
 * listing, while the other button and the back key call finishAffinity to close this screen and
 * those below it in the task. An adaptive banner loads in onCreate, is attached to the re_ads
 * container once an ad arrives, and follows the activity lifecycle.
 */
package com.valrafen.speedtest.phonecleaner.rambooster.memoryoptimizer.speedup;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;

import androidx.appcompat.app.AppCompatActivity;

import app.common.support.util.AdHelper;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;

public class N_QuitApp extends AppCompatActivity {

    public AdView adView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_n__quit_app);

        Button btn = findViewById(R.id.button2);
        btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The store listing for this package opens in whichever app handles the http URI.
                final Uri marketUri = Uri.parse("http://play.google.com/store/apps/details?id=com.valrafen.speedtest.phonecleaner.rambooster.memoryoptimizer.speedup");
                Intent marketIntent = new Intent(Intent.ACTION_VIEW,marketUri);
                startActivity(marketIntent);
            }
        });

        Button btn2 = findViewById(R.id.button3);
        btn2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Closes this screen and the activities below it that share its affinity.
                finishAffinity();
            }
        });

        //banner Ads
        adView = new AdView(this);
        DisplayMetrics metrics = AdHelper.getDisplayMetrics(getWindowManager().getDefaultDisplay());
        // Same adaptive banner sizing as the main screen, with the width in dp equal to pixels
        // divided by density.
        adView.setAdSize(AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(this, (int) (metrics.widthPixels / metrics.density)));
        final String AD_UNIT_ID = "YOUR_BANNER_AD_UNIT_ID";

        adView.loadAd(AdHelper.newAdRequestBuilder(adView, AD_UNIT_ID).build());

        // The banner is attached only after an ad loads; clearing the container first keeps the
        // view from being added twice.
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

    @Override
    public void onBackPressed() {
        // Back ends the task's activities here too instead of returning to a previous screen.
        finishAffinity();
    }

    @Override
    public void onDestroy() {
        // The banner is destroyed here, paused in onPause and resumed in onResume.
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
