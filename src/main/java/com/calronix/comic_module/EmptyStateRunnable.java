/*
 * Sets the comic reader's tip after a load, through the owning LoadCallback's activity: with zero
 * pages it shows the failure text, and with one or more it hides the tip.
 */
package com.calronix.comic_module;

import android.view.View;

public final class EmptyStateRunnable implements Runnable {
    public final ComicReadActivity.LoadCallback owner;

    public EmptyStateRunnable(ComicReadActivity.LoadCallback owner) {
        this.owner = owner;
    }

    @Override
    public final void run() {
        if (this.owner.activity.pageList.size() < 1) {
            this.owner.activity.tipTextView.setText("加载失败...");
            this.owner.activity.tipTextView.setVisibility(View.VISIBLE);
        } else {
            this.owner.activity.tipTextView.setVisibility(View.GONE);
        }
    }
}
