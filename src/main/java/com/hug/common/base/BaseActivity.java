/*
 * Fixes the order in which a screen starts and ties its Rx subscriptions to its lifetime, so a
 * subclass only supplies a layout id and two setup steps.
 */
package com.hug.common.base;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import io.reactivex.disposables.CompositeDisposable;

/** Sets the screen's layout, then initView and initData; drops its subscriptions on destroy. */
public abstract class BaseActivity extends AppCompatActivity {
    /**
     * Subclasses add their subscriptions here so that they all end together; once the container is
     * disposed, RxJava disposes anything added later at once.
     */
    protected final CompositeDisposable compositeDisposable = new CompositeDisposable();

    public abstract int getResId();

    public abstract void initView();

    public abstract void initData();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(getResId());
        initView();
        initData();
    }

    @Override
    protected void onDestroy() {
        compositeDisposable.dispose();
        super.onDestroy();
    }
}
