package com.valrafen.speedtest.phonecleaner.rambooster.memoryoptimizer.speedup;

import android.content.Intent;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import b.b.k.n;

import c.d.b.a.a.e_2;
import c.d.b.a.a.f;
import c.d.b.a.a.g;
import c.d.b.a.a.i;

/**
 * Uses the same banner setup and null-guarded lifecycle calls as Battery; the back arrow and back
 * key both open MainActivity.
 */
public class Cleaning_finish extends n {
    public g adView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_cleaning_finish);

        // Swings from -30° to 30° about the view's centre at constant speed. With the default
        // restart mode each 1000 ms pass jumps back to -30°, and a repeat count of -1 is
        // Animation.INFINITE.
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
        adView = new g(this);
        i adView1 = adView;
        DisplayMetrics l = c.a.c.a.a_2.a(getWindowManager().getDefaultDisplay());
        float l2 = l.density;
        float adWidthPixels = l.widthPixels;
        // Pixel width over density gives dp: 720 px at density 2.0 is 360 dp.
        int adWidth = (int) (adWidthPixels / l2);
        adView1.setAdSize(f.a(Cleaning_finish.this, adWidth));
        e_2.a_2 builder = c.a.c.a.a_2.a(adView, "ca-app-pub-XXXXXXXXXXXXXXXX/XXXXXXXXXX");
        e_2 adRequest = new e_2(builder);

        adView.a(adRequest);
        adView.setAdListener(new c.d.b.a.a.c_2() {
            @Override
            public void f() {
                RelativeLayout re_ads = findViewById(R.id.re_ads);
                if (re_ads != null) {
                    re_ads.removeAllViews();
                    re_ads.addView(adView);

                }
            }
        });

    }
    public final void goToMainActivity() {
        Intent moveToMain = new Intent(getApplicationContext(), MainActivity.class);
        startActivity(moveToMain);
    }

    /**
     * Opens MainActivity without finishing this one.
     */
    @Override
    public void onBackPressed() {
        goToMainActivity();

    }

    @Override
    public void onDestroy() {
        if (adView != null)
            adView.a();
        super.onDestroy();

    }

    @Override
    public void onPause() {
        if (adView != null)
            adView.b();
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        if (adView != null)
            adView.c();
    }
}
