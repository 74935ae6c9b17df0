package com.valrafen.speedtest.phonecleaner.rambooster.memoryoptimizer.speedup;

public class Dns extends ToolActivity {

    @Override
    public int getLayout() {
        return R.layout.activity_dns;
    }
}
