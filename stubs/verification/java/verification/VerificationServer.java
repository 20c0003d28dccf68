package verification;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.UncheckedIOException;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.imageio.ImageIO;

/**
 * Stand-in for the verification server of the SDK (com.jalrador.sdk): a JDK HTTP server on 127.0.0.1 (port from
 * the system property verification.port, default 8086) answering the paths of DocumentService and PhoneService.
 * Session tokens (the Authorization header) and phone verifications with their codes come from
 * verification/seed.json; uploaded files, documents and verifications are kept in memory, per session token.
 */
public final class VerificationServer {
    private static final Gson GSON = new Gson();
    private static final Pattern ROUTE = Pattern.compile("(documents|document-verifications|phone-verifications)(?:/([^/]+))?(/submit|/confirm)?");
    private static final Pattern FILE = Pattern.compile("filename=\"[^\"]*\"");
    private static final int PHONE_ATTEMPTS = 3;
    private static HttpServer server;
    private static Seed seed;
    /** Per session token: documents and document verifications by id. */
    private static final Map<String, Map<String, Document>> documents = new HashMap<>();
    private static final Map<String, Map<String, Verification>> verifications = new HashMap<>();
    private static int lastId;

    private VerificationServer() {
    }

    private static final class Seed {
        Set<String> sessions;
        Map<String, Phone> phoneVerifications;
    }

    private static final class Phone {
        String session;
        String code;
        String status = "pending";
        int attempts;
    }

    private static final class Document {
        final byte[] file;
        String status = "pending";

        Document(byte[] file) {
            this.file = file;
        }
    }

    private static final class Verification {
        final Document document;
        String status = "pending";

        Verification(Document document) {
            this.document = document;
        }
    }

    public static void main(String[] args) throws InterruptedException {
        System.out.println("Verification stand-in listening on http://127.0.0.1:" + start().getAddress().getPort() + "/");
        Thread.currentThread().join();
    }

    /** Starts the server once per JVM; later calls return the running one. It keeps no JVM alive by itself. */
    public static synchronized HttpServer start() {
        if (server != null) return server;
        try (InputStreamReader reader = new InputStreamReader(VerificationServer.class.getResourceAsStream("/verification/seed.json"), StandardCharsets.UTF_8)) {
            seed = GSON.fromJson(reader, Seed.class);
            server = HttpServer.create(new InetSocketAddress("127.0.0.1", Integer.getInteger("verification.port", 8086)), 0);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        server.createContext("/", VerificationServer::handle);
        server.setExecutor(Executors.newCachedThreadPool(task -> {
            Thread thread = new Thread(task, "verification-stand-in");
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

    private static void handle(HttpExchange exchange) throws IOException {
        Matcher route = ROUTE.matcher(exchange.getRequestURI().getPath().substring(1));
        String session = exchange.getRequestHeaders().getFirst("Authorization");
        byte[] body = exchange.getRequestBody().readAllBytes();
        Object answer;
        synchronized (VerificationServer.class) {
            if (!route.matches()) {
                answer = 404;
            } else if (!seed.sessions.contains(session)) {
                answer = 401;
            } else {
                String call = exchange.getRequestMethod() + " " + route.group(1) + (route.group(2) == null ? "" : " id") + (route.group(3) == null ? "" : route.group(3));
                answer = call(call, session, route.group(2), exchange.getRequestHeaders().getFirst("Content-Type"), body);
            }
        }
        byte[] json = answer instanceof Integer ? new byte[0] : GSON.toJson(answer).getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(answer instanceof Integer ? (Integer) answer : 200, json.length == 0 ? -1 : json.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(json);
        }
    }

    /** The answer of one call: a JSON value, or an HTTP error status. */
    private static Object call(String call, String session, String id, String contentType, byte[] body) {
        Map<String, Document> sessionDocuments = documents.computeIfAbsent(session, s -> new HashMap<>());
        Map<String, Verification> sessionVerifications = verifications.computeIfAbsent(session, s -> new HashMap<>());
        Document document = sessionDocuments.get(id);
        Verification verification = sessionVerifications.get(id);
        Phone phone = seed.phoneVerifications.get(id);
        if (phone != null && !phone.session.equals(session)) phone = null;
        switch (call) {
            case "POST documents":
                byte[] file = uploadedFile(contentType, body);
                if (file == null) return 422;
                String documentId = "doc-" + ++lastId;
                sessionDocuments.put(documentId, new Document(file));
                return Map.of("data", Map.of("id", documentId));
            case "POST documents id/submit":
                if (document == null) return 404;
                document.status = readable(document.file) ? "processed" : "errored";
                return Map.of("data", Map.of("id", id));
            case "GET documents id":
                return document == null ? 404 : Map.of("status", document.status);
            case "POST document-verifications":
                Document verified = sessionDocuments.get(GSON.fromJson(new String(body, StandardCharsets.UTF_8), JsonObject.class).get("documentId").getAsString());
                if (verified == null) return 404;
                String verificationId = "ver-" + ++lastId;
                sessionVerifications.put(verificationId, new Verification(verified));
                return Map.of("data", Map.of("id", verificationId));
            case "POST document-verifications id/submit":
                if (verification == null) return 404;
                verification.status = verification.document.status.equals("processed") && !blank(verification.document.file) ? "passed" : "failed";
                return Map.of("data", Map.of("id", id));
            case "GET document-verifications id":
                return verification == null ? 404 : Map.of("status", verification.status);
            case "POST phone-verifications id/confirm":
                if (phone == null) return 404;
                if (phone.status.equals("pending") || phone.status.equals("requires_retry")) {
                    String code = GSON.fromJson(new String(body, StandardCharsets.UTF_8), JsonObject.class).get("confirmationCode").getAsString();
                    phone.status = code.equals(phone.code) ? "confirmed" : ++phone.attempts < PHONE_ATTEMPTS ? "requires_retry" : "failed";
                }
                return Map.of("data", Map.of("attributes", Map.of("status", phone.status)));
            case "GET phone-verifications id":
                return phone == null ? 404 : Map.of("data", Map.of("attributes", Map.of("status", phone.status)));
            default:
                return 404;
        }
    }

    /** The file part of a multipart/form-data upload, if any. */
    private static byte[] uploadedFile(String contentType, byte[] body) {
        String boundary = contentType == null ? "" : contentType.replaceAll(".*boundary=\"?([^\";]+)\"?.*", "$1");
        for (String part : new String(body, StandardCharsets.ISO_8859_1).split(Pattern.quote("--" + boundary))) {
            int split = part.indexOf("\r\n\r\n");
            if (split >= 0 && FILE.matcher(part.substring(0, split)).find()) {
                return part.substring(split + 4, Math.max(split + 4, part.length() - 2)).getBytes(StandardCharsets.ISO_8859_1);
            }
        }
        return null;
    }

    /** Whether the stored file reads as an image or a PDF. */
    private static boolean readable(byte[] file) {
        try {
            return ImageIO.read(new ByteArrayInputStream(file)) != null || new String(file, StandardCharsets.ISO_8859_1).startsWith("%PDF-");
        } catch (IOException e) {
            return false;
        }
    }

    /** Whether the stored file is a picture all of one colour. */
    private static boolean blank(byte[] file) {
        try {
            BufferedImage image = ImageIO.read(new ByteArrayInputStream(file));
            return image != null && Arrays.stream(image.getRGB(0, 0, image.getWidth(), image.getHeight(), null, 0, image.getWidth())).distinct().count() == 1;
        } catch (IOException e) {
            return false;
        }
    }
}
