package soltator.backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.atomic.AtomicLong;

/**
 * Replacement for the app's backend server, which can't be had here: a small HTTP server on this
 * machine that answers the REST paths of SoltatorGoRestInterface from what it holds. It keeps JSON
 * documents by path: a POST to a collection stores the body under a new id and returns it, a PUT
 * stores or merges the body at its path, a GET returns the document at a path or the documents of
 * a collection (start_from and limit page them), a DELETE removes. oauth/token checks the client
 * and the user's email and password against the "users" it holds, and hands out and rotates
 * bearer and refresh tokens.
 */
public final class BackendServer {

    private final HttpServer server;
    private final String clientId;
    private final String clientSecret;
    private final Map<String, JsonObject> documents = new LinkedHashMap<>();
    private final Map<String, Long> accessTokens = new HashMap<>();
    private final Map<String, Long> refreshTokens = new HashMap<>();
    private final AtomicLong ids = new AtomicLong(1000);

    public BackendServer(int port, String clientId, String clientSecret) throws IOException {
        this.clientId = clientId;
        this.clientSecret = clientSecret;
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/", this::handle);
        server.start();
    }

    public void stop() {
        server.stop(0);
    }

    private void handle(HttpExchange exchange) throws IOException {
        try {
            String path = exchange.getRequestURI().getPath().replaceAll("^/+|/+$", "");
            Map<String, String> query = parseForm(exchange.getRequestURI().getRawQuery());
            String body = read(exchange.getRequestBody());
            String method = exchange.getRequestMethod();
            if (path.equals("oauth/token")) {
                token(exchange, parseForm(body));
            } else if (method.equals("GET")) {
                get(exchange, path, query);
            } else if (method.equals("POST")) {
                send(exchange, 201, post(path, parse(body)));
            } else if (method.equals("PUT") || method.equals("PATCH")) {
                send(exchange, 200, put(path, parse(body)));
            } else if (method.equals("DELETE")) {
                synchronized (documents) {
                    send(exchange, documents.remove(path) == null ? 404 : 204, null);
                }
            } else {
                send(exchange, 405, null);
            }
        } catch (RuntimeException e) {
            send(exchange, 400, error(e.toString()));
        }
    }

    private void token(HttpExchange exchange, Map<String, String> form) throws IOException {
        if (!clientId.equals(form.get("client_id")) || !clientSecret.equals(form.get("client_secret"))) {
            send(exchange, 401, error("invalid_client"));
            return;
        }
        Long userId = null;
        synchronized (documents) {
            if ("password".equals(form.get("grant_type"))) {
                for (Map.Entry<String, JsonObject> entry : documents.entrySet()) {
                    JsonObject user = entry.getValue();
                    if (entry.getKey().startsWith("users/") && user.has("email") && user.has("password")
                            && user.get("email").getAsString().equalsIgnoreCase(String.valueOf(form.get("username")))
                            && user.get("password").getAsString().equals(form.get("password"))) {
                        userId = user.get("id").getAsLong();
                    }
                }
            } else if ("refresh_token".equals(form.get("grant_type"))) {
                userId = refreshTokens.remove(String.valueOf(form.get("refresh_token")));
            }
            if (userId == null) {
                send(exchange, 401, error("invalid_grant"));
                return;
            }
            JsonObject token = new JsonObject();
            String access = UUID.randomUUID().toString();
            String refresh = UUID.randomUUID().toString();
            accessTokens.put(access, userId);
            refreshTokens.put(refresh, userId);
            token.addProperty("access_token", access);
            token.addProperty("token_type", "bearer");
            token.addProperty("expires_in", 3600);
            token.addProperty("expires", System.currentTimeMillis() / 1000 + 3600);
            token.addProperty("refresh_token", refresh);
            token.addProperty("user_id", userId);
            send(exchange, 200, token);
        }
    }

    private void get(HttpExchange exchange, String path, Map<String, String> query) throws IOException {
        synchronized (documents) {
            JsonObject document = documents.get(path);
            if (document != null) {
                send(exchange, 200, document);
                return;
            }
            JsonArray list = new JsonArray();
            for (Map.Entry<String, JsonObject> entry : documents.entrySet()) {
                String key = entry.getKey();
                if (key.startsWith(path + "/") && key.indexOf('/', path.length() + 1) < 0) {
                    list.add(entry.getValue());
                }
            }
            if (list.size() == 0 && !path.isEmpty()) {
                send(exchange, 404, error("not found: " + path));
                return;
            }
            int from = query.containsKey("start_from") ? Integer.parseInt(query.get("start_from")) : 0;
            int limit = query.containsKey("limit") ? Integer.parseInt(query.get("limit")) : Integer.MAX_VALUE;
            JsonArray page = new JsonArray();
            for (int i = from; i < list.size() && page.size() < limit; i++) {
                page.add(list.get(i));
            }
            send(exchange, 200, page);
        }
    }

    private JsonElement post(String collection, JsonElement body) {
        JsonObject document = body.isJsonObject() ? body.getAsJsonObject() : new JsonObject();
        if (!document.has("id") || document.get("id").isJsonNull()) {
            document.addProperty("id", ids.incrementAndGet());
        }
        synchronized (documents) {
            documents.put(collection + "/" + document.get("id").getAsString(), document);
        }
        return document;
    }

    private JsonElement put(String path, JsonElement body) {
        synchronized (documents) {
            JsonObject document = documents.get(path);
            if (document == null) {
                document = new JsonObject();
                String last = path.substring(path.lastIndexOf('/') + 1);
                document.add("id", last.matches("\\d+") ? new JsonPrimitive(Long.parseLong(last)) : new JsonPrimitive(last));
                documents.put(path, document);
            }
            if (body.isJsonObject()) {
                for (Map.Entry<String, JsonElement> field : body.getAsJsonObject().entrySet()) {
                    document.add(field.getKey(), field.getValue());
                }
            }
            return document;
        }
    }

    private static JsonElement parse(String body) {
        if (body.trim().isEmpty()) {
            return JsonNull.INSTANCE;
        }
        if (body.trim().startsWith("{") || body.trim().startsWith("[")) {
            return new JsonParser().parse(body);
        }
        JsonObject form = new JsonObject();
        for (Map.Entry<String, String> field : parseForm(body).entrySet()) {
            form.addProperty(field.getKey(), field.getValue());
        }
        return form;
    }

    private static Map<String, String> parseForm(String text) {
        Map<String, String> fields = new LinkedHashMap<>();
        if (text == null || text.isEmpty()) {
            return fields;
        }
        for (String pair : text.split("&")) {
            int eq = pair.indexOf('=');
            try {
                fields.put(URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), "UTF-8"),
                        eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
            } catch (IOException e) {
                throw new IllegalArgumentException(e);
            }
        }
        return fields;
    }

    private static JsonObject error(String message) {
        JsonObject error = new JsonObject();
        error.addProperty("error", message);
        return error;
    }

    private static String read(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        for (int n; (n = in.read(buffer)) > 0; ) {
            out.write(buffer, 0, n);
        }
        return new String(out.toByteArray(), StandardCharsets.UTF_8);
    }

    private static void send(HttpExchange exchange, int status, JsonElement body) throws IOException {
        byte[] bytes = body == null ? new byte[0] : body.toString().getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(status, bytes.length == 0 ? -1 : bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }
}
