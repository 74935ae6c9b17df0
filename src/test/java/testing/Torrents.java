/*
 * Builds bencoded torrent files for tests and computes their info hash. multiFile assembles the
 * metainfo as nested maps and lists, encode serialises it through write, and infoHash finds the
 * encoded info dictionary in those bytes and hashes it with SHA-1.
 */
package testing;

import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

/** Builds .torrent files (bencode) and their info hashes. */
public final class Torrents {

    private Torrents() {
    }

    /** A multi-file torrent named name whose files are {path, length} pairs, web seed seed. */
    public static byte[] multiFile(String name, String seed, Object... pathsAndLengths) {
        // TreeMap keeps the keys sorted, as bencode requires for dictionaries, so the same
        // arguments always give the same bytes and the same hash.
        Map<String, Object> info = new TreeMap<>();
        List<Object> files = new java.util.ArrayList<>();
        for (int i = 0; i < pathsAndLengths.length; i += 2) {
            Map<String, Object> file = new TreeMap<>();
            file.put("length", ((Number) pathsAndLengths[i + 1]).longValue());
            // A path such as a/b.txt becomes the list [a, b.txt], one element per directory level.
            file.put("path", List.of(((String) pathsAndLengths[i]).split("/")));
            files.add(file);
        }
        info.put("files", files);
        info.put("name", name);
        info.put("piece length", 16384L);
        info.put("pieces", "");
        Map<String, Object> torrent = new TreeMap<>();
        torrent.put("info", info);
        torrent.put("url-list", List.of(seed));
        return encode(torrent);
    }

    public static String infoHash(byte[] torrent) throws Exception {
        String text = new String(torrent, StandardCharsets.ISO_8859_1);
        // The info value begins right after the 6-byte key 4:info and ends right before
        // 8:url-list, the next top-level key in sorted order. This only holds for torrents laid
        // out as multiFile builds them.
        int start = text.indexOf("4:info") + 6;
        int end = text.lastIndexOf("8:url-list");
        MessageDigest sha1 = MessageDigest.getInstance("SHA-1");
        sha1.update(torrent, start, end - start);
        StringBuilder hex = new StringBuilder();
        for (byte b : sha1.digest()) hex.append(String.format("%02x", b));
        return hex.toString();
    }

    public static byte[] encode(Object value) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        write(out, value);
        return out.toByteArray();
    }

    private static void write(ByteArrayOutputStream out, Object value) {
        if (value instanceof Long) {
            out.writeBytes(("i" + value + "e").getBytes(StandardCharsets.US_ASCII));
        } else if (value instanceof String) {
            byte[] bytes = ((String) value).getBytes(StandardCharsets.UTF_8);
            out.writeBytes((bytes.length + ":").getBytes(StandardCharsets.US_ASCII));
            out.writeBytes(bytes);
        } else if (value instanceof List) {
            out.write('l');
            for (Object item : (List<?>) value) write(out, item);
            out.write('e');
        } else {
            out.write('d');
            for (Map.Entry<?, ?> entry : ((Map<?, ?>) value).entrySet()) {
                write(out, entry.getKey());
                write(out, entry.getValue());
            }
            out.write('e');
        }
    }
}
