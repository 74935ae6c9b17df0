package com.hug.common.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ProgressBar;

/** A thin strip that runs while a search is loading; it may be switched from any thread. */
public class RefreshProgressBar extends ProgressBar {
    public volatile boolean isAutoLoading;

    public RefreshProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs, android.R.attr.progressBarStyleHorizontal);
        setIndeterminate(true);
        setVisibility(GONE);
    }

    public void setAutoLoading(boolean autoLoading) {
        isAutoLoading = autoLoading;
        post(() -> setVisibility(isAutoLoading ? VISIBLE : GONE));
    }
}
