/*
 * Holds the splash layout for SHOW_MILLIS on the main looper, then opens MainActivity and
 * finishes, so back does not return here.
 */
package com.valrafen.speedtest.phonecleaner.rambooster.memoryoptimizer.speedup;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import androidx.appcompat.app.AppCompatActivity;

/** The cleaner's launcher: shows the app's name for a moment, then the home. */
public class Splash extends AppCompatActivity {
    public static final long SHOW_MILLIS = 1500;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);
        // The posted action keeps a reference to this activity until it runs, and it still runs if
        // the user leaves first.
        new Handler(Looper.getMainLooper()).postDelayed(() -> {
            startActivity(new Intent(this, MainActivity.class));
            finish();
        }, SHOW_MILLIS);
    }
}
