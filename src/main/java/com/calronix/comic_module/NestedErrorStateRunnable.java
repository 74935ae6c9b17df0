/*
 * Shows the failure text on the comic reader's tip regardless of page count, reaching the activity
 * through the parent of the owning ChapterCallback.
 */
package com.calronix.comic_module;

import android.view.View;

public final class NestedErrorStateRunnable implements Runnable {
    public final ComicReadActivity.ChapterLoadTask.ChapterCallback owner;

    public NestedErrorStateRunnable(ComicReadActivity.ChapterLoadTask.ChapterCallback owner) {
        this.owner = owner;
    }

    @Override
    public final void run() {
        this.owner.getParent().activity.tipTextView.setText("加载失败...");
        this.owner.getParent().activity.tipTextView.setVisibility(View.VISIBLE);
    }
}
