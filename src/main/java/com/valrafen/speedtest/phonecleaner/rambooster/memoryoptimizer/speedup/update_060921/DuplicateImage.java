/*
 * Reuses the inherited list screen and changes only what it lists: onCreate retitles the page
 * after the parent's setup, and queryFiles hands back the image category's cursor.
 */
package com.valrafen.speedtest.phonecleaner.rambooster.memoryoptimizer.speedup.update_060921;

import android.database.Cursor;
import android.os.Bundle;
import android.widget.TextView;

import com.valrafen.speedtest.phonecleaner.rambooster.memoryoptimizer.speedup.R;

/** DuplicateAudio's list, select and delete flow over the images of MediaCategory.IMAGES. */
public class DuplicateImage extends DuplicateAudio {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The title is written after the parent's setup, so the image category's title is what
        // tv_title ends with.
        super.onCreate(savedInstanceState);
        ((TextView) findViewById(R.id.tv_title)).setText(MediaCategory.IMAGES.title);
    }

    @Override
    public Cursor queryFiles() {
        // The cursor's columns are DATA then SIZE, as MediaCategory.query builds them, with the
        // newest images first by date taken.
        return MediaCategory.IMAGES.query(getContentResolver());
    }
}
