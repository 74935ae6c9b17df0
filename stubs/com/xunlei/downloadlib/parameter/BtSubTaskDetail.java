/* Replacement for the Xunlei download engine (no registry serves it); see XLTaskHelper. */
package com.xunlei.downloadlib.parameter;

/** The state of one file of a torrent task. */
public class BtSubTaskDetail {
    public XLTaskInfo mTaskInfo;
}
