/*
 * Shows the failure text on the comic reader's tip regardless of how many pages exist, reaching
 * the activity through the owning LoadCallback.
 */
package com.calronix.comic_module;

import android.view.View;

public final class ErrorStateRunnable implements Runnable {
    public final ComicReadActivity.LoadCallback owner;

    public ErrorStateRunnable(ComicReadActivity.LoadCallback owner) {
        this.owner = owner;
    }

    @Override
    public final void run() {
        this.owner.activity.tipTextView.setText("加载失败...");
        this.owner.activity.tipTextView.setVisibility(View.VISIBLE);
    }
}
