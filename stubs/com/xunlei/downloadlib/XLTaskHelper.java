/*
 * Replacement for the Xunlei download engine (com.xunlei.downloadlib), which no registry serves:
 * start-up of its working folder.
 */
package com.xunlei.downloadlib;

import android.content.Context;

import java.io.File;

public final class XLTaskHelper {
    private static XLTaskHelper instance;
    final File workDir;

    private XLTaskHelper(File workDir) {
        this.workDir = workDir;
    }

    /** Starts the engine with a working folder in the app's cache. */
    public static synchronized void init(Context context) {
        if (instance == null) {
            File dir = new File(context.getCacheDir(), "xl");
            dir.mkdirs();
            instance = new XLTaskHelper(dir);
        }
    }

    public static synchronized XLTaskHelper instance() {
        return instance;
    }
}
