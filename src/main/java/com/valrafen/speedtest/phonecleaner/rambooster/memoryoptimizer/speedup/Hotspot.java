package com.valrafen.speedtest.phonecleaner.rambooster.memoryoptimizer.speedup;

public class Hotspot extends ToolActivity {

    @Override
    public int getLayout() {
        return R.layout.activity_hotspot;
    }
}
