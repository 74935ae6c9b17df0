/*
 * Splash screen that starts AdService, reports a page view and loads a splash ad into the frame
 * layout. Leaving the screen depends entirely on the ad callback: the splash stays until the SDK
 * calls one of the callbacks that go on to the guide.
 */
package com.calronix.achilles.view.activity;

import android.content.Intent;
import android.os.Bundle;
import android.widget.FrameLayout;

import androidx.appcompat.app.AppCompatActivity;

import ads.Ad;
import ads.AdCallback;

import app.ads.KsAdManager;

import api.Analytics;

import com.calronix.achilles.MyApplication;
import org.apache.tt.service.AdService;
import com.valrafen.speedtest.phonecleaner.rambooster.memoryoptimizer.speedup.R;

public class SplashActivity extends AppCompatActivity {

    /**
     * Calling finish after startActivity drops the splash from the back stack, so Back on the
     * guide does not return here.
     */
    public final void navigateToGuide() {
        Intent intent = new Intent(SplashActivity.this, GuideActivity.class);
        startActivity(intent);
        finish();
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);
        FrameLayout frame = findViewById(R.id.frame_layout);
        // The service is started before the ad request, so it runs whatever the ad outcome.
        Intent intent = new Intent(this, AdService.class);
        startService(intent);
        Analytics.getInstance().reportEvent("page", MyApplication.channel, "splash");

        // OnSkip, onFaile, OnDataNul and onEnd lead on to the guide; OnClick leaves this activity
        // open.
        KsAdManager.getInstance().loadSplash(frame, new AdCallback() {
            @Override
            public void onShow(Ad ad, String msg) {
                // Showing only reports the event; the move to the guide waits for a skip, an end
                // or an error.
                Analytics.getInstance().reportEvent("adShow", MyApplication.channel, "splash");
            }

            @Override
            public void OnClick(Ad ad, String msg) {

            }

            @Override
            public void OnSkip(Ad ad, String msg) {
                navigateToGuide();
            }

            @Override
            public void onFaile(Ad ad, String msg) {
                navigateToGuide();
            }

            @Override
            public void OnDataNul(Ad ad, String msg) {
                navigateToGuide();
            }

            @Override
            public void onEnd(Ad ad, String msg) {
                navigateToGuide();
            }
        });
    }

    @Override
    public final void onPause() {
        super.onPause();
    }

    @Override
    public final void onResume() {
        super.onResume();
    }
}
