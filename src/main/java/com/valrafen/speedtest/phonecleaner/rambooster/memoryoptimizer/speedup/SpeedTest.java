package com.valrafen.speedtest.phonecleaner.rambooster.memoryoptimizer.speedup;

public class SpeedTest extends ToolActivity {

    @Override
    public int getLayout() {
        return R.layout.activity_speed_test;
    }
}
