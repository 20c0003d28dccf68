package backend;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.io.UncheckedIOException;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Stand-in for the app's backend: a JDK HTTP server on 127.0.0.1 (port from the system property
 * backend.port, default 8085) answering every route of ApiInterface from the in-memory Store,
 * and serving stored images at /images/NAME.
 */
public final class BackendServer {
    private static final Gson GSON = new GsonBuilder().disableHtmlEscaping().create();
    private static final Pattern NAME = Pattern.compile("[;\\s]name=\"([^\"]*)\"");
    private static final Pattern FILE = Pattern.compile("filename=\"([^\"]*)\"");
    private static HttpServer server;
    private static Store store;

    private BackendServer() {
    }

    public static void main(String[] args) throws InterruptedException {
        System.out.println("Backend stand-in listening on http://127.0.0.1:" + start().getAddress().getPort() + "/");
        Thread.currentThread().join();
    }

    /** Starts the server once per JVM; later calls return the running one. It keeps no JVM alive by itself. */
    public static synchronized HttpServer start() {
        if (server != null) return server;
        try {
            store = Store.seed();
            server = HttpServer.create(new InetSocketAddress("127.0.0.1", Integer.getInteger("backend.port", 8085)), 0);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        server.createContext("/", BackendServer::handle);
        server.setExecutor(Executors.newCachedThreadPool(task -> {
            Thread thread = new Thread(task, "backend-stand-in");
            thread.setDaemon(true);
            return thread;
        }));
        // Started from a daemon thread, the server's dispatcher is a daemon too, so it never keeps a JVM alive.
        Thread starter = new Thread(server::start);
        starter.setDaemon(true);
        starter.start();
        try {
            starter.join();
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
        return server;
    }

    /** The running server's data, for tests that check server-side state (synchronize on it). */
    public static Store store() {
        start();
        return store;
    }

    private static void handle(HttpExchange exchange) throws IOException {
        try {
            String path = exchange.getRequestURI().getPath().substring(1);
            byte[] body = exchange.getRequestBody().readAllBytes();
            if (path.startsWith("images/")) {
                byte[] image;
                synchronized (store) {
                    image = store.images.get(path.substring("images/".length()));
                }
                send(exchange, image == null ? 404 : 200, path.endsWith(".png") ? "image/png" : "image/jpeg", image == null ? new byte[0] : image);
                return;
            }
            String host = exchange.getRequestHeaders().getFirst("Host");
            Map<String, Object> answer;
            String json;
            synchronized (store) {
                Map<String, String> params = params(exchange.getRequestHeaders().getFirst("Content-Type"), body);
                answer = new Api(store, host == null ? "127.0.0.1:" + server.getAddress().getPort() : host).call(path, params);
                json = GSON.toJson(answer != null ? answer : Map.of("success", "false", "error", "Unknown endpoint " + path));
            }
            send(exchange, answer == null ? 404 : 200, "application/json; charset=utf-8", json.getBytes(StandardCharsets.UTF_8));
        } catch (RuntimeException e) {
            send(exchange, 500, "text/plain; charset=utf-8", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
        }
    }

    private static void send(HttpExchange exchange, int status, String type, byte[] bytes) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(status, bytes.length == 0 ? -1 : bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    /** A JSON object of strings, or multipart/form-data whose file parts are stored as images (their names joined by ","). */
    private static Map<String, String> params(String contentType, byte[] body) {
        Map<String, String> params = new HashMap<>();
        if (contentType != null && contentType.startsWith("multipart/")) {
            String boundary = contentType.replaceAll(".*boundary=\"?([^\";]+)\"?.*", "$1");
            for (String part : new String(body, StandardCharsets.ISO_8859_1).split(Pattern.quote("--" + boundary))) {
                int split = part.indexOf("\r\n\r\n");
                Matcher name = NAME.matcher(split < 0 ? "" : part.substring(0, split));
                if (!name.find()) continue;
                byte[] content = part.substring(split + 4, Math.max(split + 4, part.length() - 2)).getBytes(StandardCharsets.ISO_8859_1);
                Matcher file = FILE.matcher(part.substring(0, split));
                if (file.find()) {
                    params.merge(name.group(1), store.saveImage(file.group(1), content), (a, b) -> a + "," + b);
                } else {
                    params.put(name.group(1), new String(content, StandardCharsets.UTF_8));
                }
            }
        } else if (body.length > 0) {
            Map<String, String> json = GSON.fromJson(new String(body, StandardCharsets.UTF_8), new TypeToken<Map<String, String>>() {}.getType());
            if (json != null) params.putAll(json);
        }
        return params;
    }
}
