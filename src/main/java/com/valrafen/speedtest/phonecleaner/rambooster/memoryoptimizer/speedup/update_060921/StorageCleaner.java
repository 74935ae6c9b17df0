package com.valrafen.speedtest.phonecleaner.rambooster.memoryoptimizer.speedup.update_060921;

import com.valrafen.speedtest.phonecleaner.rambooster.memoryoptimizer.speedup.R;
import com.valrafen.speedtest.phonecleaner.rambooster.memoryoptimizer.speedup.ToolActivity;

public class StorageCleaner extends ToolActivity {

    @Override
    public int getLayout() {
        return R.layout.activity_storage_cleaner;
    }
}
