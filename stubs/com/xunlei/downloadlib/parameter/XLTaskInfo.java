/* Replacement for the Xunlei download engine (no registry serves it); see XLTaskHelper. */
package com.xunlei.downloadlib.parameter;

/** A task's state: mTaskStatus 1 running, 2 finished, 3 failed (mErrorCode says why). */
public class XLTaskInfo {
    public volatile int mTaskStatus = 1;
    public volatile int mErrorCode;
    public volatile long mFileSize;
    public volatile long mDownloadSize;
}
