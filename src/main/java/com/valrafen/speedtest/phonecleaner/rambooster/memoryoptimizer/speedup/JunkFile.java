package com.valrafen.speedtest.phonecleaner.rambooster.memoryoptimizer.speedup;

public class JunkFile extends ToolActivity {

    @Override
    public int getLayout() {
        return R.layout.activity_junk_file;
    }
}
