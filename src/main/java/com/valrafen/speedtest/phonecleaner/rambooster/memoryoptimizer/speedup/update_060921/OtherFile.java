package com.valrafen.speedtest.phonecleaner.rambooster.memoryoptimizer.speedup.update_060921;

import android.os.Bundle;
import android.widget.TextView;

import com.valrafen.speedtest.phonecleaner.rambooster.memoryoptimizer.speedup.R;

public class OtherFile extends DuplicateAudio {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ((TextView) findViewById(R.id.tv_title)).setText(R.string.other_files);
    }
}
