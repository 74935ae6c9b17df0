/* Replacement for the Xunlei download engine (no registry serves it); see XLTaskHelper. */
package com.xunlei.downloadlib.parameter;

import java.io.Serializable;

/** One file of a torrent: its index in the torrent, its name and its length. */
public class TorrentFileInfo implements Serializable {
    public int mFileIndex;
    public String mFileName;
    public long mFileSize;
}
