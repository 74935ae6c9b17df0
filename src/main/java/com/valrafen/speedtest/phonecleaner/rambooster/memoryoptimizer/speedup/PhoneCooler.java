package com.valrafen.speedtest.phonecleaner.rambooster.memoryoptimizer.speedup;

public class PhoneCooler extends ToolActivity {

    @Override
    public int getLayout() {
        return R.layout.activity_phone_cooler;
    }
}
