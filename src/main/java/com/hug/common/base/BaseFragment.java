/*
 * Builds a page's view once per onCreateView and keeps it, so subclasses reach their views through
 * getContentView during setUpView.
 */
package com.hug.common.base;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

/** Inflates the page's layout, then runs init, setUpView and setUpData in that order. */
public abstract class BaseFragment extends Fragment {
    private View contentView;

    public abstract int setLayoutResourceID();

    public abstract void setUpView();

    public abstract void setUpData();

    public void init() {
    }

    /**
     * Null until onCreateView has run; after that it holds the view from the latest call.
     */
    public View getContentView() {
        return contentView;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view itself.
        contentView = inflater.inflate(setLayoutResourceID(), container, false);
        init();
        setUpView();
        setUpData();
        return contentView;
    }
}
