/*
 * Works through DuplicateAudio's selectedPaths using the activity's own deletedCount as its
 * position, so that count must start at 0 for each new batch. The handler must run on the UI
 * thread, because each tick updates the popup and its text.
 */
package com.valrafen.speedtest.phonecleaner.rambooster.memoryoptimizer.speedup.update_060921;

import android.app.AlertDialog;
import android.os.Handler;
import android.widget.TextView;

import java.io.File;

/** Deletes the selected files one per tick, counting them in the popup, then reloads the list. */
public class DeleteAudioRunnable implements Runnable {
    private final DuplicateAudio activity;
    private final TextView deleteText;
    private final Handler handler;
    private final AlertDialog popup;

    public DeleteAudioRunnable(DuplicateAudio activity, TextView deleteText, Handler handler, AlertDialog popup) {
        this.activity = activity;
        this.deleteText = deleteText;
        this.handler = handler;
        this.popup = popup;
    }

    @Override
    public void run() {
        if (activity.deletedCount < activity.selectedPaths.size()) {
            activity.deleteFile(new File(activity.selectedPaths.get(activity.deletedCount)));
            activity.deletedCount++;
            // With 3 paths the ticks show 1/3, 2/3 and 3/3; a fourth tick finds the count at 3 and
            // ends the batch.
            deleteText.setText(activity.deletedCount + "/" + activity.selectedPaths.size());
            handler.postDelayed(this, 100);
        } else {
            popup.dismiss();
            activity.new AudioLoadTask().execute();
        }
    }
}
