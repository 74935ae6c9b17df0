/*
 * Applies the same page-count check as EmptyStateRunnable, reaching the activity through the
 * parent of the owning ChapterCallback. Zero pages shows the failure text; one or more hides the
 * tip.
 */
package com.calronix.comic_module;

import android.view.View;

public final class NestedEmptyStateRunnable implements Runnable {
    public final ComicReadActivity.ChapterLoadTask.ChapterCallback owner;

    public NestedEmptyStateRunnable(ComicReadActivity.ChapterLoadTask.ChapterCallback owner) {
        this.owner = owner;
    }

    @Override
    public final void run() {
        if (this.owner.getParent().activity.pageList.size() < 1) {
            this.owner.getParent().activity.tipTextView.setText("加载失败...");
            this.owner.getParent().activity.tipTextView.setVisibility(View.VISIBLE);
        } else {
            this.owner.getParent().activity.tipTextView.setVisibility(View.GONE);
        }
    }
}
