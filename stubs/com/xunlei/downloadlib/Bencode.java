/* Replacement for the Xunlei download engine (no registry serves it); see XLTaskHelper. */
package com.xunlei.downloadlib;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Bencode (BEP 3) decoding: integers as Long, strings as byte[], lists and dictionaries (keys in
 * UTF-8). Remembers where the top-level "info" dictionary stands, for its SHA-1.
 */
final class Bencode {
    private final byte[] data;
    private int pos;
    int infoStart = -1;
    int infoEnd = -1;

    private Bencode(byte[] data) {
        this.data = data;
    }

    static Bencode parse(byte[] data, Object[] root) {
        Bencode parser = new Bencode(data);
        root[0] = parser.value(0);
        if (parser.pos != data.length) {
            throw new IllegalArgumentException("trailing data after the torrent");
        }
        return parser;
    }

    private Object value(int depth) {
        if (pos >= data.length) {
            throw new IllegalArgumentException("truncated torrent");
        }
        byte b = data[pos];
        if (b == 'i') {
            int end = indexOf('e', ++pos);
            // Long.parseLong accepts forms that BEP 3 rejects, such as a leading plus, leading
            // zeros or -0. A value beyond a long's range throws NumberFormatException, which is an
            // IllegalArgumentException.
            long value = Long.parseLong(new String(data, pos, end - pos, StandardCharsets.US_ASCII));
            pos = end + 1;
            return value;
        }
        if (b == 'l') {
            pos++;
            List<Object> list = new ArrayList<>();
            while (peek() != 'e') {
                list.add(value(depth + 1));
            }
            pos++;
            return list;
        }
        if (b == 'd') {
            pos++;
            Map<String, Object> dict = new LinkedHashMap<>();
            // Keys are not checked for the sorted, unique order that BEP 3 requires, and a
            // repeated key keeps its last value.
            while (peek() != 'e') {
                String key = new String((byte[]) string(), StandardCharsets.UTF_8);
                int start = pos;
                dict.put(key, value(depth + 1));
                if (depth == 0 && key.equals("info")) {
                    infoStart = start;
                    infoEnd = pos;
                }
            }
            pos++;
            return dict;
        }
        if (b >= '0' && b <= '9') {
            return string();
        }
        throw new IllegalArgumentException("bad bencode at " + pos);
    }

    private Object string() {
        int colon = indexOf(':', pos);
        int length = Integer.parseInt(new String(data, pos, colon - pos, StandardCharsets.US_ASCII));
        if (length < 0 || colon + 1 + length > data.length) {
            throw new IllegalArgumentException("truncated string at " + pos);
        }
        byte[] value = new byte[length];
        System.arraycopy(data, colon + 1, value, 0, length);
        pos = colon + 1 + length;
        return value;
    }

    private byte peek() {
        if (pos >= data.length) {
            throw new IllegalArgumentException("truncated torrent");
        }
        return data[pos];
    }

    private int indexOf(char c, int from) {
        for (int i = from; i < data.length; i++) {
            if (data[i] == c) {
                return i;
            }
        }
        throw new IllegalArgumentException("truncated torrent");
    }
}
