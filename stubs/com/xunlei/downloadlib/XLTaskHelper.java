/*
 * Replacement for the Xunlei download engine (com.xunlei.downloadlib), which no registry serves.
 * It does the engine's work over HTTP only, with no peer-to-peer network: a magnet's .torrent is
 * fetched from the magnet's xs/as source and checked against its btih; a .torrent is parsed
 * (bencode); one file of a torrent is downloaded from the torrent's web seed (url-list) with its
 * progress in XLTaskInfo. A task it cannot serve ends failed with an error code whose message
 * XLDownloadManager.getErrorCodeMsg gives. Each task runs on its own thread until it ends or is
 * stopped.
 */
package com.xunlei.downloadlib;

import android.content.Context;
import android.net.Uri;

import com.xunlei.downloadlib.parameter.BtSubTaskDetail;
import com.xunlei.downloadlib.parameter.TorrentFileInfo;
import com.xunlei.downloadlib.parameter.TorrentInfo;
import com.xunlei.downloadlib.parameter.XLTaskInfo;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicLong;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

public final class XLTaskHelper {
    private static final String BASE32 = "ABCDEFGHIJKLMNOPQRSTUVWXYZ234567";
    private static XLTaskHelper instance;
    private final OkHttpClient http = new OkHttpClient();
    private final AtomicLong ids = new AtomicLong();
    private final Map<Long, Task> tasks = new ConcurrentHashMap<>();

    private XLTaskHelper() {
    }

    /** Starts the engine. */
    public static synchronized void init(Context context) {
        if (instance == null) {
            instance = new XLTaskHelper();
        }
    }

    public static synchronized XLTaskHelper instance() {
        return instance;
    }

    /** The name a magnet's .torrent is saved under: its info hash. */
    public String getFileName(String magnetUrl) {
        String hash = infoHash(magnetUrl);
        return (hash == null ? "unknown" : hash) + ".torrent";
    }

    /** Fetches the magnet's .torrent from its xs/as sources into savePath/fileName. */
    public long addMagentTask(String magnetUrl, String savePath, String fileName) {
        return start(task -> {
            String hash = infoHash(magnetUrl);
            if (hash == null) {
                task.fail(XLDownloadManager.ERROR_BAD_MAGNET);
                return;
            }
            List<String> sources = new ArrayList<>();
            Uri magnet = Uri.parse(magnetUrl.replaceFirst("^magnet:\\?", "magnet:///?"));
            for (String key : new String[]{"xs", "as"}) {
                sources.addAll(magnet.getQueryParameters(key));
            }
            int error = XLDownloadManager.ERROR_NO_SOURCE;
            for (String source : sources) {
                byte[] data;
                try (Response response = http.newCall(new Request.Builder().url(source).build()).execute()) {
                    if (!response.isSuccessful()) {
                        continue;
                    }
                    data = response.body().bytes();
                } catch (IOException | IllegalArgumentException e) {
                    continue;
                }
                try {
                    if (!new Torrent(data).infoHash.equals(hash)) {
                        error = XLDownloadManager.ERROR_HASH_MISMATCH;
                        continue;
                    }
                } catch (RuntimeException e) {
                    error = XLDownloadManager.ERROR_BAD_TORRENT;
                    continue;
                }
                File file = new File(savePath, fileName);
                Files.write(file.toPath(), data);
                task.info.mFileSize = data.length;
                task.info.mDownloadSize = data.length;
                task.info.mTaskStatus = 2;
                return;
            }
            task.fail(error);
        });
    }

    public XLTaskInfo getTaskInfo(long taskId) {
        Task task = tasks.get(taskId);
        return task == null ? new XLTaskInfo() : task.info;
    }

    /** The files of a .torrent on disk, or none when it cannot be read. */
    public TorrentInfo getTorrentInfo(String torrentPath) {
        TorrentInfo info = new TorrentInfo();
        try {
            info.mSubFileInfo = new Torrent(Files.readAllBytes(new File(torrentPath).toPath()))
                    .files.toArray(new TorrentFileInfo[0]);
        } catch (IOException | RuntimeException e) {
            info.mSubFileInfo = new TorrentFileInfo[0];
        }
        return info;
    }

    /** Downloads file fileIndex of the torrent from its web seed to savePath/its name. */
    public long addTorrentTask(String torrentPath, String savePath, int fileIndex, int[] deselectIndexes) {
        return start(task -> {
            Torrent torrent;
            try {
                torrent = new Torrent(Files.readAllBytes(new File(torrentPath).toPath()));
            } catch (IOException | RuntimeException e) {
                task.fail(XLDownloadManager.ERROR_BAD_TORRENT);
                return;
            }
            TorrentFileInfo file = torrent.files.get(fileIndex);
            task.info.mFileSize = file.mFileSize;
            new File(savePath).mkdirs();
            for (String seed : torrent.webSeeds) {
                Request request = new Request.Builder().url(torrent.webSeedUrl(seed, fileIndex)).build();
                try (Response response = http.newCall(request).execute();
                     OutputStream out = new FileOutputStream(new File(savePath, file.mFileName))) {
                    if (!response.isSuccessful()) {
                        continue;
                    }
                    task.info.mDownloadSize = 0;
                    InputStream in = response.body().byteStream();
                    byte[] buffer = new byte[16 * 1024];
                    for (int n; (n = in.read(buffer)) > 0; ) {
                        if (task.stopped) {
                            return;
                        }
                        out.write(buffer, 0, n);
                        task.info.mDownloadSize += n;
                    }
                    if (task.info.mDownloadSize == file.mFileSize) {
                        task.info.mTaskStatus = 2;
                        return;
                    }
                } catch (IOException | IllegalArgumentException e) {
                    // try the next web seed
                }
            }
            task.fail(XLDownloadManager.ERROR_FILE_UNREACHABLE);
        });
    }

    public BtSubTaskDetail getBtSubTaskInfo(long taskId, int fileIndex) {
        BtSubTaskDetail detail = new BtSubTaskDetail();
        detail.mTaskInfo = getTaskInfo(taskId);
        return detail;
    }

    /** A URL the player can open for a file the engine writes. */
    public String getLoclUrl(String path) {
        return Uri.fromFile(new File(path)).toString();
    }

    public void stopTask(long taskId) {
        Task task = tasks.get(taskId);
        if (task != null) {
            task.stopped = true;
        }
    }

    /** The btih of a magnet link in upper-case hex (from hex or base32), or null. */
    static String infoHash(String magnetUrl) {
        if (magnetUrl == null) {
            return null;
        }
        java.util.regex.Matcher m = java.util.regex.Pattern
                .compile("xt=urn:btih:([0-9a-fA-F]{40}|[A-Za-z2-7]{32})(?![0-9A-Za-z])").matcher(magnetUrl);
        if (!m.find()) {
            return null;
        }
        String hash = m.group(1).toUpperCase(Locale.ROOT);
        if (hash.length() == 40) {
            return hash;
        }
        StringBuilder hex = new StringBuilder();
        long buffer = 0;
        int bits = 0;
        for (char c : hash.toCharArray()) {
            buffer = (buffer << 5) | BASE32.indexOf(c);
            bits += 5;
            while (bits >= 8) {
                bits -= 8;
                hex.append(String.format("%02X", (buffer >> bits) & 0xFF));
            }
        }
        return hex.toString();
    }

    private long start(Job job) {
        long id = ids.incrementAndGet();
        Task task = new Task();
        tasks.put(id, task);
        Thread thread = new Thread(() -> {
            try {
                job.run(task);
            } catch (IOException | RuntimeException e) {
                task.fail(XLDownloadManager.ERROR_FILE_UNREACHABLE);
            }
        }, "xl-task-" + id);
        thread.setDaemon(true);
        thread.start();
        return id;
    }

    private interface Job {
        void run(Task task) throws IOException;
    }

    private static final class Task {
        final XLTaskInfo info = new XLTaskInfo();
        volatile boolean stopped;

        void fail(int code) {
            info.mErrorCode = code;
            info.mTaskStatus = 3;
        }
    }
}
