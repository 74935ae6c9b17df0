/*
 * Serves test pages from a JDK HTTP server on a free loopback port. put stores a body under a path
 * and returns the URL that fetches it. The handler sends the whole body, or only its tail for a
 * Range request, or 404 for an unknown path, and records each Range header in ranges.
 */
package testing;

import com.sun.net.httpserver.HttpServer;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/** Made-up pages served on 127.0.0.1 for the app's fetches. */
public final class LocalServer implements AutoCloseable {
    private final HttpServer server;
    private final Map<String, byte[]> pages = new ConcurrentHashMap<>();
    /** The Range headers asked for, in order. */
    public final java.util.List<String> ranges = new java.util.concurrent.CopyOnWriteArrayList<>();

    public LocalServer() throws IOException {
        // Port 0 lets the system pick a free port, which url reads back from the bound address.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            byte[] body = pages.get(exchange.getRequestURI().getPath());
            String range = exchange.getRequestHeaders().getFirst("Range");
            if (body == null) {
                exchange.sendResponseHeaders(404, -1);
            } else if (range != null) {
                ranges.add(range);
                // Only the start offset of the range is read, so bytes=100- and bytes=100-199 are
                // treated alike; for a 1000-byte body the reply is 206 carrying bytes 100 to 999.
                int from = Integer.parseInt(range.replaceAll("bytes=(\\d+)-.*", "$1"));
                exchange.sendResponseHeaders(206, body.length - from);
                try (OutputStream out = exchange.getResponseBody()) {
                    out.write(body, from, body.length - from);
                }
            } else {
                exchange.sendResponseHeaders(200, body.length);
                try (OutputStream out = exchange.getResponseBody()) {
                    out.write(body);
                }
            }
            exchange.close();
        });
        server.start();
    }

    public String put(String path, String text) {
        return put(path, text.getBytes(StandardCharsets.UTF_8));
    }

    public String put(String path, byte[] body) {
        pages.put(path, body);
        return url(path);
    }

    public String url(String path) {
        return "http://127.0.0.1:" + server.getAddress().getPort() + path;
    }

    @Override
    public void close() {
        server.stop(0);
    }
}
