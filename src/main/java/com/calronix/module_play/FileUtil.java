/*
 * filterVideoFile keeps the TorrentFileInfo entries whose file name ends in one of
 * VIDEO_EXTENSIONS. convertFileSize turns a byte count into a one-decimal string in the largest
 * unit, up to TB, that keeps the number below 1024.
 */
package com.calronix.module_play;

import com.xunlei.downloadlib.parameter.TorrentFileInfo;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/** The video files of a torrent, and file sizes as people read them. */
public final class FileUtil {
    private static final String[] VIDEO_EXTENSIONS = {".mp4", ".mkv", ".avi", ".rmvb", ".rm", ".flv", ".wmv",
            ".mov", ".ts", ".m4v", ".3gp", ".webm", ".mpg", ".mpeg"};

    private FileUtil() {
    }

    /** The video files among files, in torrent order. */
    public static List<TorrentFileInfo> filterVideoFile(TorrentFileInfo[] files) {
        List<TorrentFileInfo> videos = new ArrayList<>();
        // A null array gives an empty list rather than an exception.
        if (files == null) {
            return videos;
        }
        for (TorrentFileInfo file : files) {
            // Lower-cased with Locale.ROOT so "Movie.MKV" matches ".mkv" on any device locale; a
            // null name matches nothing.
            String name = file.mFileName == null ? "" : file.mFileName.toLowerCase(Locale.ROOT);
            for (String extension : VIDEO_EXTENSIONS) {
                if (name.endsWith(extension)) {
                    videos.add(file);
                    // Stops at the first matching extension, so a file is added once.
                    break;
                }
            }
        }
        return videos;
    }

    /** 512 B, 1.5 KB, 700.0 MB, 1.2 GB. */
    public static String convertFileSize(long size) {
        if (size < 1024) {
            return size + " B";
        }
        String[] units = {"KB", "MB", "GB", "TB"};
        double value = size / 1024.0;
        int unit = 0;
        // Trace: 734003200 bytes becomes 716800.0 KB, then 700.0 MB. The loop stops at TB, so
        // larger sizes show as thousands of TB.
        while (value >= 1024 && unit < units.length - 1) {
            value /= 1024;
            unit++;
        }
        // Locale.ROOT keeps a dot as the decimal mark.
        return String.format(Locale.ROOT, "%.1f %s", value, units[unit]);
    }
}
