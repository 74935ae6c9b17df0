/* Replacement for the Xunlei download engine (no registry serves it); see XLTaskHelper. */
package com.xunlei.downloadlib.parameter;

/** A parsed .torrent: its files in torrent order. */
public class TorrentInfo {
    public TorrentFileInfo[] mSubFileInfo;
}
