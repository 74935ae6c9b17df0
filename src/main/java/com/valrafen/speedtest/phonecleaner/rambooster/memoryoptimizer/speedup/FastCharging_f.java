package com.valrafen.speedtest.phonecleaner.rambooster.memoryoptimizer.speedup;

import android.os.Bundle;
import android.widget.TextView;

/** The finished screen, saying that fast charging is on. */
public class FastCharging_f extends Cleaning_finish {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ((TextView) findViewById(R.id.tv_result)).setText(R.string.fastcharging_on);
    }
}
