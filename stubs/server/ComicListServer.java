/*
 * Replacement for the comic list server that ComicFragment loads through Retrofit (its address is
 * not in the app). It serves GET /comic/list (the comics of comics.json, whose covers/ paths it
 * turns into absolute URLs) and the cover files under /covers/. Start it, then point the app's setting at it:
 *
 *   java -cp target/classes server.ComicListServer [port] [data file]
 *   preferences "settings", key "comicApiBaseUrl" = http://127.0.0.1:<port>/
 */
package server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

public final class ComicListServer {
    private final HttpServer server;

    private ComicListServer(HttpServer server) {
        this.server = server;
    }

    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8090;
        File data = new File(args.length > 1 ? args[1] : "stubs/server/comics.json");
        ComicListServer server = start(port, data);
        System.out.println("comic list at " + server.baseUrl());
    }

    /** Serves data on 127.0.0.1:port (0 picks a free port). */
    public static ComicListServer start(int port, File data) throws IOException {
        HttpServer http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        ComicListServer server = new ComicListServer(http);
        http.createContext("/comic/list", exchange -> server.list(exchange, data));
        http.createContext("/covers/", exchange -> {
            File cover = new File(data.getParentFile(), exchange.getRequestURI().getPath().substring(1));
            if (cover.isFile()) {
                send(exchange, "image/png", Files.readAllBytes(cover.toPath()));
            } else {
                exchange.sendResponseHeaders(404, -1);
                exchange.close();
            }
        });
        http.start();
        return server;
    }

    public String baseUrl() {
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/";
    }

    public void stop() {
        server.stop(0);
    }

    private void list(HttpExchange exchange, File data) throws IOException {
        String comics = new String(Files.readAllBytes(data.toPath()), StandardCharsets.UTF_8);
        send(exchange, "application/json", comics.replace("\"covers/", "\"" + baseUrl() + "covers/")
                .getBytes(StandardCharsets.UTF_8));
    }

    private static void send(HttpExchange exchange, String type, byte[] body) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(200, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
        exchange.close();
    }
}
