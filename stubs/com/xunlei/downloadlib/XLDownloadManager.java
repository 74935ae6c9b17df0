/* Replacement for the Xunlei download engine (no registry serves it); see XLTaskHelper. */
package com.xunlei.downloadlib;

public final class XLDownloadManager {
    public static final int ERROR_BAD_MAGNET = 9301;
    public static final int ERROR_NO_SOURCE = 9302;
    public static final int ERROR_HASH_MISMATCH = 9303;
    public static final int ERROR_BAD_TORRENT = 9304;
    public static final int ERROR_FILE_UNREACHABLE = 9305;
    private static final XLDownloadManager INSTANCE = new XLDownloadManager();

    private XLDownloadManager() {
    }

    public static XLDownloadManager getInstance() {
        return INSTANCE;
    }

    public String getErrorCodeMsg(int code) {
        switch (code) {
            case ERROR_BAD_MAGNET:
                return "Not a magnet link with an info hash";
            case ERROR_NO_SOURCE:
                return "No source of the torrent could be reached";
            case ERROR_HASH_MISMATCH:
                return "The torrent does not match the magnet's info hash";
            case ERROR_BAD_TORRENT:
                return "Not a valid torrent file";
            case ERROR_FILE_UNREACHABLE:
                return "The file could not be downloaded from the torrent's web seed";
            default:
                return "Download error " + code;
        }
    }
}
