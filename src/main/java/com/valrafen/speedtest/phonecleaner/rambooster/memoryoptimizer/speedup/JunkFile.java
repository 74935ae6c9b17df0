package com.valrafen.speedtest.phonecleaner.rambooster.memoryoptimizer.speedup;

import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.text.format.Formatter;
import android.widget.TextView;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * Finds junk on shared storage (temporary, log and thumbnail cache files, leftover APKs, empty
 * folders), shows its total and deletes it on request.
 */
public class JunkFile extends ToolActivity {
    public final List<File> junk = new ArrayList<>();

    @Override
    public int getLayout() {
        return R.layout.activity_junk_file;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TextView total = findViewById(R.id.tv_total);
        findViewById(R.id.btn_clean).setEnabled(false);
        findViewById(R.id.btn_clean).setOnClickListener(v -> {
            // deepest first, so folders emptied of their junk go too
            for (int i = junk.size() - 1; i >= 0; i--) {
                junk.get(i).delete();
            }
            startActivity(new Intent(getApplicationContext(), Cleaning_finish.class));
        });
        new Thread(() -> {
            List<File> found = new ArrayList<>();
            scan(Environment.getExternalStorageDirectory(), false, found);
            int count = 0;
            long size = 0;
            for (File file : found) {
                if (file.isFile()) { // emptied folders go too, but only files are counted
                    count++;
                    size += file.length();
                }
            }
            String summary = getString(R.string.junk_found, count, Formatter.formatFileSize(this, size));
            runOnUiThread(() -> {
                junk.addAll(found);
                total.setText(summary);
                findViewById(R.id.btn_clean).setEnabled(!found.isEmpty());
            });
        }).start();
    }

    /** Adds dir's junk to found, parents before their contents; true when dir holds nothing but junk. */
    static boolean scan(File dir, boolean thumbnails, List<File> found) {
        File[] files = dir.listFiles();
        if (files == null) {
            return false;
        }
        boolean allJunk = true;
        for (File file : files) {
            if (file.isDirectory()) {
                int at = found.size();
                found.add(file);
                if (!scan(file, thumbnails || file.getName().equals(".thumbnails"), found)) {
                    found.remove(at);
                    allJunk = false;
                }
            } else if (thumbnails || isJunk(file.getName())) {
                found.add(file);
            } else {
                allJunk = false;
            }
        }
        return allJunk;
    }

    static boolean isJunk(String name) {
        String lower = name.toLowerCase(Locale.ROOT);
        return lower.endsWith(".tmp") || lower.endsWith(".temp") || lower.endsWith(".log") || lower.endsWith(".apk");
    }
}
