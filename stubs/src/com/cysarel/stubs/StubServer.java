/*
 * Stand-in for the app's servers (the gateway, the events API, the config server and the
 * playlist, stream, image and APK hosts), which can't be reached here. It serves them all from one
 * data folder on this machine; the app is pointed at it with -Datv.server=<its base URL>.
 *
 *   java stubs/src/com/cysarel/stubs/StubServer.java [port] [data folder]     (defaults: 8089, stubs/data)
 *
 * In the data folder, the text "${BASE}" stands for this server's own base URL, so every link it
 * hands out points back at it, whatever port it runs on.
 */
package com.cysarel.stubs;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;
import java.util.stream.Stream;

public final class StubServer {
    private static final String[] LOGGED_HEADERS = {"User-Agent", "Referer", "Origin", "Cookie"};

    private final Path data;
    private final HttpServer server;
    /** Each request's path followed by the headers it was logged with, oldest first. */
    public final List<Map<String, String>> requests = Collections.synchronizedList(new ArrayList<>());

    public StubServer(Path data, int port) throws IOException {
        this.data = data.toAbsolutePath().normalize();
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/", this::handle);
    }

    public StubServer start() {
        server.start();
        return this;
    }

    public void stop() {
        server.stop(0);
    }

    public String baseUrl() {
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/";
    }

    private void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        Map<String, String> entry = new LinkedHashMap<>();
        entry.put("path", path);
        StringBuilder line = new StringBuilder(exchange.getRequestMethod()).append(' ').append(path);
        for (String name : LOGGED_HEADERS) {
            String value = exchange.getRequestHeaders().getFirst(name);
            if (value != null) {
                entry.put(name, value);
                line.append(' ').append(name).append("=\"").append(value).append('"');
            }
        }
        requests.add(entry);
        System.out.println(line);

        String key = query(exchange).get("key");
        try {
            if (path.length() > 1 && Files.isRegularFile(file(path.substring(1)))) {
                // A file of the data folder named after the path is sent as it is (plain replies).
                sendFile(exchange, path.substring(1));
                return;
            }
            switch (path) {
                case "/api_link":
                    sendEncrypted(exchange, baseUrl(), key);
                    break;
                case "/":
                    sendEncrypted(exchange, text("events.json"), key);
                    break;
                case "/app_config":
                    sendEncrypted(exchange, text("config.json"), key);
                    break;
                case "/playlists":
                    send(exchange, 200, "application/json", playlists().getBytes(StandardCharsets.UTF_8));
                    break;
                case "/apk":
                    send(exchange, 200, "application/vnd.android.package-archive", Files.readAllBytes(file("update.apk")));
                    break;
                default:
                    sendFile(exchange, path.substring(1));
            }
        } catch (IOException | IllegalArgumentException e) {
            send(exchange, 404, "text/plain", "not found".getBytes(StandardCharsets.UTF_8));
        }
    }

    /** The reply XOR-ed with the bytes of the request's key and Base64-encoded, as the app decodes it. */
    private void sendEncrypted(HttpExchange exchange, String body, String key) throws IOException {
        if (key == null || key.isEmpty()) {
            send(exchange, 403, "text/plain", "missing key".getBytes(StandardCharsets.UTF_8));
            return;
        }
        byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
        byte[] keyBytes = key.getBytes(StandardCharsets.UTF_8);
        for (int i = 0; i < bytes.length; i++) {
            bytes[i] = (byte) (bytes[i] ^ keyBytes[i % keyBytes.length]);
        }
        send(exchange, 200, "text/plain", Base64.getEncoder().encode(bytes));
    }

    private String playlists() throws IOException {
        try (Stream<Path> files = Files.list(data)) {
            return files.map(p -> p.getFileName().toString())
                    .filter(name -> name.endsWith(".m3u"))
                    .sorted()
                    .map(name -> "\"" + baseUrl() + name + "\"")
                    .collect(Collectors.joining(", ", "{\"m3u_playlists\": [", "]}"));
        }
    }

    private void sendFile(HttpExchange exchange, String name) throws IOException {
        Path file = file(name);
        if (!Files.isRegularFile(file)) throw new IOException(name);
        String type = name.endsWith(".png") ? "image/png"
                : name.endsWith(".m3u8") ? "application/vnd.apple.mpegurl"
                : name.endsWith(".m3u") ? "audio/x-mpegurl"
                : name.endsWith(".json") ? "application/json" : "application/octet-stream";
        byte[] body = type.equals("image/png") || type.equals("application/octet-stream")
                ? Files.readAllBytes(file) : text(name).getBytes(StandardCharsets.UTF_8);
        send(exchange, 200, type, body);
    }

    private Path file(String name) {
        Path file = data.resolve(name).normalize();
        if (!file.startsWith(data)) throw new IllegalArgumentException(name);
        return file;
    }

    private String text(String name) throws IOException {
        return Files.readString(file(name)).replace("${BASE}", baseUrl());
    }

    private static void send(HttpExchange exchange, int status, String type, byte[] body) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(status, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    private static Map<String, String> query(HttpExchange exchange) {
        Map<String, String> params = new LinkedHashMap<>();
        String raw = exchange.getRequestURI().getRawQuery();
        if (raw == null) return params;
        for (String pair : raw.split("&")) {
            String[] kv = pair.split("=", 2);
            params.put(URLDecoder.decode(kv[0], StandardCharsets.UTF_8),
                    kv.length > 1 ? URLDecoder.decode(kv[1], StandardCharsets.UTF_8) : "");
        }
        return params;
    }

    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8089;
        Path data = Paths.get(args.length > 1 ? args[1] : "stubs/data");
        StubServer stub = new StubServer(data, port).start();
        System.out.println("Stub server for the app at " + stub.baseUrl() + " serving " + stub.data
                + " (start the app with -Datv.server=" + stub.baseUrl() + ")");
    }
}
