/*
 * Returns the dialog already showing; with cancel turned off, back and outside taps leave it up
 * until the caller dismisses it.
 */
package com.valrafen.speedtest.phonecleaner.rambooster.memoryoptimizer.speedup;

import android.app.Activity;
import android.app.AlertDialog;

/** A shown, non-cancelable loading dialog; the caller dismisses it. */
public final class DialogHelper {

    private DialogHelper() {
    }

    public static AlertDialog showLoadingDialog(Activity activity) {
        AlertDialog dialog = new AlertDialog.Builder(activity)
                .setView(R.layout.dialog_roc)
                .setCancelable(false)
                .create();
        dialog.show();
        return dialog;
    }
}
