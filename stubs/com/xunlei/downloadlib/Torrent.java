/* Replacement for the Xunlei download engine (no registry serves it); see XLTaskHelper. */
package com.xunlei.downloadlib;

import com.xunlei.downloadlib.parameter.TorrentFileInfo;

import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/** A .torrent's files, its web seeds (BEP 19 url-list) and its info hash. */
final class Torrent {
    final String name;
    final String infoHash;
    final List<TorrentFileInfo> files = new ArrayList<>();
    /** Each file's path inside the torrent, by index; empty for a single-file torrent. */
    final List<List<String>> paths = new ArrayList<>();
    final List<String> webSeeds = new ArrayList<>();

    @SuppressWarnings("unchecked")
    Torrent(byte[] data) {
        Object[] root = new Object[1];
        Bencode parser = Bencode.parse(data, root);
        if (!(root[0] instanceof Map) || parser.infoStart < 0) {
            throw new IllegalArgumentException("no info dictionary");
        }
        Map<String, Object> torrent = (Map<String, Object>) root[0];
        Map<String, Object> info = (Map<String, Object>) torrent.get("info");
        name = text(info.get("name"));
        // This is the v1 hash, SHA-1 over the info dictionary's raw bytes, written in upper-case
        // hex; BEP 52 hashes v2 info dictionaries with SHA-256 instead.
        infoHash = sha1Hex(data, parser.infoStart, parser.infoEnd);
        Object fileList = info.get("files");
        // An info dictionary with neither files nor length is read here as one file of size 0,
        // where BEP 3 requires one of the two. This covers, for example, a torrent that lists its
        // files only in BEP 52's file tree.
        if (fileList == null) {
            add(name, (Long) info.get("length"), new ArrayList<>());
        } else {
            for (Object entry : (List<Object>) fileList) {
                Map<String, Object> file = (Map<String, Object>) entry;
                List<String> path = new ArrayList<>();
                for (Object part : (List<Object>) file.get("path")) {
                    path.add(text(part));
                }
                add(path.get(path.size() - 1), (Long) file.get("length"), path);
            }
        }
        Object seeds = torrent.get("url-list");
        if (seeds instanceof List) {
            for (Object seed : (List<Object>) seeds) {
                webSeeds.add(text(seed));
            }
        } else if (seeds != null) {
            webSeeds.add(text(seeds));
        }
    }

    private void add(String fileName, Long length, List<String> path) {
        TorrentFileInfo file = new TorrentFileInfo();
        file.mFileIndex = files.size();
        file.mFileName = fileName;
        file.mFileSize = length == null ? 0 : length;
        files.add(file);
        paths.add(path);
    }

    /** Where a web seed serves the file: BEP 19's rules for single- and multi-file torrents. */
    String webSeedUrl(String seed, int index) {
        List<String> path = paths.get(index);
        if (path.isEmpty()) {
            return seed.endsWith("/") ? seed + encode(name) : seed;
        }
        StringBuilder url = new StringBuilder(seed.endsWith("/") ? seed : seed + "/").append(encode(name));
        for (String part : path) {
            url.append('/').append(encode(part));
        }
        return url.toString();
    }

    private static String encode(String part) {
        return URLEncoder.encode(part, StandardCharsets.UTF_8).replace("+", "%20");
    }

    private static String text(Object value) {
        return new String((byte[]) value, StandardCharsets.UTF_8);
    }

    private static String sha1Hex(byte[] data, int from, int to) {
        try {
            MessageDigest sha1 = MessageDigest.getInstance("SHA-1");
            sha1.update(data, from, to - from);
            StringBuilder hex = new StringBuilder();
            for (byte b : sha1.digest()) {
                hex.append(String.format("%02X", b));
            }
            return hex.toString();
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }
}
