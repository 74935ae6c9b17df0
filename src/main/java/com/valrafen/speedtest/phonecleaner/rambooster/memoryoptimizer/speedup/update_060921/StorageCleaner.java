/*
 * Shows used and total shared storage from StatFs, then builds one row per MediaCategory. Tapping
 * a row opens that category's list screen. For each row, a background thread runs the category's
 * query, counts the rows and sums their sizes. It then posts the summary back to the UI thread to
 * fill the row's value text.
 */
package com.valrafen.speedtest.phonecleaner.rambooster.memoryoptimizer.speedup.update_060921;

import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.os.Environment;
import android.os.StatFs;
import android.text.format.Formatter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.valrafen.speedtest.phonecleaner.rambooster.memoryoptimizer.speedup.MainActivity;
import com.valrafen.speedtest.phonecleaner.rambooster.memoryoptimizer.speedup.R;
import com.valrafen.speedtest.phonecleaner.rambooster.memoryoptimizer.speedup.ToolActivity;

/** Shared storage's totals and, per kind of file, how many there are and their size; a row opens its list. */
public class StorageCleaner extends ToolActivity {

    @Override
    public int getLayout() {
        return R.layout.activity_storage_cleaner;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Used space is total minus free bytes of the external storage volume; for example 64 GB
        // total with 20 GB free shows 44 GB used.
        StatFs stat = new StatFs(Environment.getExternalStorageDirectory().getPath());
        ((TextView) findViewById(R.id.tv_storage)).setText(getString(R.string.storage_used,
                MainActivity.formatBytes(stat.getTotalBytes() - stat.getFreeBytes()), MainActivity.formatBytes(stat.getTotalBytes())));
        ViewGroup rows = findViewById(R.id.rows);
        for (MediaCategory category : MediaCategory.values()) {
            View row = LayoutInflater.from(this).inflate(R.layout.item_two_lines, rows, false);
            ((TextView) row.findViewById(R.id.tv_header)).setText(category.title);
            // Each lambda captures its own loop variable, so each row opens its own category's
            // screen.
            row.setOnClickListener(v -> startActivity(new Intent(getApplicationContext(), category.screen)));
            rows.addView(row);
            // One thread per category keeps the six MediaStore queries off the main thread, and
            // the rows fill in whatever order the threads finish.
            new Thread(() -> {
                int count = 0;
                long size = 0;
                try (Cursor cursor = category.query(getContentResolver())) {
                    // A null cursor leaves the count and size at zero; try-with-resources closes
                    // the cursor when it is not null.
                    while (cursor != null && cursor.moveToNext()) {
                        count++;
                        // Column 1 is SIZE, following the projection order in MediaCategory.query.
                        size += cursor.getLong(1);
                    }
                }
                String summary = getString(R.string.files_count, count, Formatter.formatFileSize(this, size));
                // Views may be touched only on the UI thread, so the text is posted there, into
                // the row captured for this category.
                runOnUiThread(() -> ((TextView) row.findViewById(R.id.tv_value)).setText(summary));
            }).start();
        }
    }
}
