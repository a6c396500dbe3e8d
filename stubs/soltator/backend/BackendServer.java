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
import java.io.Reader;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;
import java.util.UUID;
import java.util.concurrent.atomic.AtomicLong;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Replacement for the app's backend server, which can't be had here: a small HTTP server on this
 * machine that answers the REST paths of SoltatorGoRestInterface from what it holds. It keeps JSON
 * documents by path: a POST to a collection stores the body under a new id and returns it, a PUT
 * stores or merges the body at its path, a GET returns the document at a path or the documents of
 * a collection (start_from and limit page them), a DELETE removes. A document posted to a nested
 * collection (vintages/9/cellars) gets its parent's id (vintage_id) and is also kept at the
 * collection's own path (cellars/{id}); a posted document gets a created_at, which a "date" field
 * sets. oauth/token checks the client and the user's email and password against the "users" it
 * holds, and hands out and rotates bearer and refresh tokens. Adding a wine
 * (users/{user}/vintages/{vintage}) makes a user vintage of the vintage; a user vintage's
 * "wishlisted" sets its wishlisted_at and a new vintage_id its vintage; editing a label scan
 * (found by id or processing_id; a PUT with a body stores it as any document) can queue its
 * matching and add its user vintage (the scan's user's); a label photo posted to scans/label
 * (multipart) becomes a scan of the signed-in user, answered as not identified (NotFound), since
 * this server can't read a label; an added place (users/{user}/places) gets its address,
 * country and external reference as address and references objects; deleting a user's
 * subscriptions cancels it (auto_renewable false, kept until valid_until); a PUT of a user's
 * notification_settings list stores each setting under its type_id; merchants/_find pages the
 * merchants of the sent country (and state, where a merchant has one) whose name holds "name";
 * creating a wine's year (wines/{wine}/years/{year}) returns its held vintage or stores a new one.
 */
public final class BackendServer {

    private final HttpServer server;
    private final String clientId;
    private final String clientSecret;
    private final Map<String, JsonObject> documents = new LinkedHashMap<>();
    private final Map<String, Long> accessTokens = new HashMap<>();
    private final Map<String, Long> refreshTokens = new HashMap<>();
    private final AtomicLong ids = new AtomicLong(1000);
    private final String setupKey = UUID.randomUUID().toString();
    /** The areas' rules, asked in turn before the document store answers. */
    private final List<Rules> rules = Arrays.asList(new AuthRules(), new CheckoutRules(), new CorrectionRules(), new MarketRules(), new NotificationRules(), new WineRules());

    /** Rules of the real server for one area: answers a request, or returns null to pass it on. */
    interface Rules {
        Answer answer(BackendServer server, Request request);
    }

    /** A request as the rules see it: query fields may repeat (country_codes[]). */
    static final class Request {
        final String method;
        final String path;
        final Map<String, List<String>> query;
        final JsonElement body;
        /** The Authorization header, null when none was sent. */
        final String authorization;

        Request(String method, String path, Map<String, List<String>> query, JsonElement body, String authorization) {
            this.method = method;
            this.path = path;
            this.query = query;
            this.body = body;
            this.authorization = authorization;
        }

        String first(String key) {
            return BackendServer.first(query, key);
        }
    }

    /** A status and a JSON body (null for none). */
    static final class Answer {
        final int status;
        final JsonElement body;

        Answer(int status, JsonElement body) {
            this.status = status;
            this.body = body;
        }
    }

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

    /** Stores the documents of a JSON object that maps each path to its document. */
    public void load(Reader json) {
        synchronized (documents) {
            for (Map.Entry<String, JsonElement> entry : new JsonParser().parse(json).getAsJsonObject().entrySet()) {
                documents.put(entry.getKey(), entry.getValue().getAsJsonObject());
                JsonElement id = entry.getValue().getAsJsonObject().get("id");
                if (id != null && id.isJsonPrimitive() && id.getAsJsonPrimitive().isNumber() && id.getAsLong() > ids.get()) {
                    ids.set(id.getAsLong());
                }
            }
        }
    }

    /**
     * For the tests, which set the server up with its data as its own setup, not as a client:
     * PUTs the JSON document at the path as a client's PUT would be handled (merged into a held
     * document, the areas' rules applying) and returns the answer; a null json removes the path; a
     * null path loads the JSON as {@link #load} does.
     */
    public String store(String path, String json) {
        if (path == null) {
            load(new java.io.StringReader(json));
            return null;
        }
        if (json == null) {
            synchronized (documents) {
                return String.valueOf(documents.remove(path));
            }
        }
        try {
            java.net.HttpURLConnection put = (java.net.HttpURLConnection) new java.net.URL("http://"
                    + InetAddress.getLoopbackAddress().getHostName() + ":" + server.getAddress().getPort() + "/" + path).openConnection();
            put.setRequestMethod("PUT");
            put.setRequestProperty("Authorization", "Setup " + setupKey);
            put.setDoOutput(true);
            try (OutputStream out = put.getOutputStream()) {
                out.write(json.getBytes(StandardCharsets.UTF_8));
            }
            InputStream answer = put.getResponseCode() < 400 ? put.getInputStream() : put.getErrorStream();
            return answer == null ? "" : read(answer);
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Whether the request is the server's own setup (see {@link #store}), known only in this process. */
    boolean setup(Request request) {
        return ("Setup " + setupKey).equals(request.authorization);
    }

    /** The documents by path, for the areas' rules; lock it while reading or writing. */
    Map<String, JsonObject> documents() {
        return documents;
    }

    /** The user whose valid bearer token the request carries, else null. */
    Long bearer(Request request) {
        String header = request.authorization;
        synchronized (documents) {
            return header == null || !header.startsWith("Bearer ") ? null : accessTokens.get(header.substring(7));
        }
    }

    long nextId() {
        return ids.incrementAndGet();
    }

    private void handle(HttpExchange exchange) throws IOException {
        try {
            String path = exchange.getRequestURI().getPath().replaceAll("^/+|/+$", "");
            Map<String, String> query = parseForm(exchange.getRequestURI().getRawQuery());
            String body = read(exchange.getRequestBody());
            String method = exchange.getRequestMethod();
            String type = String.valueOf(exchange.getRequestHeaders().getFirst("Content-Type"));
            Request request = new Request(method, path, parseQuery(exchange.getRequestURI().getRawQuery()),
                    body.trim().isEmpty() || path.equals("oauth/token") || type.startsWith("multipart/") ? JsonNull.INSTANCE : parse(body),
                    exchange.getRequestHeaders().getFirst("Authorization"));
            for (Rules area : rules) {
                Answer answer = area.answer(this, request);
                if (answer != null) {
                    send(exchange, answer.status, answer.body);
                    return;
                }
            }
            if (path.equals("oauth/token")) {
                token(exchange, parseForm(body));
            } else if (method.equals("GET") && path.equals("vintages/_explore")) {
                send(exchange, 200, explore(exchange.getRequestURI().getRawQuery()));
            } else if (method.equals("GET") && path.equals("merchants/_find")) {
                send(exchange, 200, findMerchants(query));
            } else if (method.equals("GET")) {
                get(exchange, path, query);
            } else if (method.equals("POST") && path.matches("users/\\d+/vintages/\\d+")) {
                send(exchange, 201, addWine(path.split("/"), parse(body)));
            } else if (method.equals("POST") && path.equals("scans/label") && type.startsWith("multipart/")) {
                Answer answer = uploadLabel(request, body);
                send(exchange, answer.status, answer.body);
            } else if (method.equals("POST") && path.matches("users/\\d+/places")) {
                send(exchange, 201, addPlace(path, parse(body)));
            } else if (method.equals("POST") && path.matches("wines/\\d+/years/[^/]+")) {
                send(exchange, 201, createVintage(path.split("/")));
            } else if (method.equals("POST")) {
                send(exchange, 201, post(path, parse(body)));
            } else if ((method.equals("PUT") || method.equals("PATCH")) && path.startsWith("scans/label/")
                    && body.trim().isEmpty()) {
                JsonElement scan = editLabel(path, query);
                send(exchange, scan == null ? 404 : 200, scan);
            } else if (method.equals("PUT") && path.matches("users/\\d+/notification_settings")) {
                send(exchange, 200, putSettings(path, parse(body)));
            } else if (method.equals("PUT") || method.equals("PATCH")) {
                send(exchange, 200, put(path, parse(body)));
            } else if (method.equals("DELETE") && path.matches("users/\\d+/subscriptions")) {
                send(exchange, cancelSubscription(path) ? 204 : 404, null);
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

    private JsonArray findMerchants(Map<String, String> query) {
        String name = query.containsKey("name") ? query.get("name").toLowerCase(Locale.ROOT) : "";
        int from = query.containsKey("start_from") ? Integer.parseInt(query.get("start_from")) : 0;
        int limit = query.containsKey("limit") ? Integer.parseInt(query.get("limit")) : Integer.MAX_VALUE;
        JsonArray page = new JsonArray();
        int index = 0;
        synchronized (documents) {
            for (Map.Entry<String, JsonObject> entry : documents.entrySet()) {
                JsonObject merchant = entry.getValue();
                boolean found = entry.getKey().matches("merchants/\\d+")
                        && (!query.containsKey("country") || merchant.has("country")
                                && merchant.get("country").getAsString().equals(query.get("country")))
                        && (!query.containsKey("state") || !merchant.has("state") || merchant.get("state").isJsonNull()
                                || merchant.get("state").getAsString().equals(query.get("state")))
                        && merchant.has("name") && merchant.get("name").getAsString().toLowerCase(Locale.ROOT).contains(name);
                if (found && index++ >= from && page.size() < limit) {
                    page.add(merchant);
                }
            }
        }
        return page;
    }

    JsonElement post(String collection, JsonElement body) {
        JsonObject document = body.isJsonObject() ? body.getAsJsonObject() : new JsonObject();
        if (!document.has("id") || document.get("id").isJsonNull()) {
            document.addProperty("id", ids.incrementAndGet());
        }
        stamp(document);
        String[] segments = collection.split("/");
        synchronized (documents) {
            documents.put(collection + "/" + document.get("id").getAsString(), document);
            if (segments.length >= 3) {
                String parent = segments[segments.length - 3];
                String key = (parent.endsWith("ies") ? parent.substring(0, parent.length() - 3) + "y"
                        : parent.replaceAll("s$", "")) + "_id";
                if (!document.has(key)) {
                    document.add(key, id(segments[segments.length - 2]));
                }
                documents.put(segments[segments.length - 1] + "/" + document.get("id").getAsString(), document);
            }
        }
        return document;
    }

    /** The vintage it holds of the wine (wines/{wine}/years/{year}) for the year, else a new one. */
    private JsonElement createVintage(String[] segments) {
        synchronized (documents) {
            for (Map.Entry<String, JsonObject> entry : documents.entrySet()) {
                JsonObject vintage = entry.getValue();
                JsonElement wineId = vintage.has("wine") && vintage.get("wine").isJsonObject()
                        ? vintage.getAsJsonObject("wine").get("id") : vintage.get("wine_id");
                if (entry.getKey().matches("vintages/\\d+") && vintage.has("year") && wineId != null
                        && segments[3].equals(vintage.get("year").getAsString()) && segments[1].equals(wineId.getAsString())) {
                    return vintage;
                }
            }
            JsonObject vintage = new JsonObject();
            vintage.addProperty("id", ids.incrementAndGet());
            vintage.addProperty("year", segments[3]);
            vintage.add("wine_id", id(segments[1]));
            if (documents.containsKey("wines/" + segments[1])) {
                vintage.add("wine", documents.get("wines/" + segments[1]));
                // Named as the server names its vintages: the wine's name and the year.
                vintage.addProperty("name", documents.get("wines/" + segments[1]).get("name").getAsString() + " " + segments[3]);
            }
            stamp(vintage);
            documents.put("vintages/" + vintage.get("id").getAsString(), vintage);
            return vintage;
        }
    }

    private JsonElement addWine(String[] segments, JsonElement body) {
        JsonObject userVintage = body.isJsonObject() ? body.getAsJsonObject() : new JsonObject();
        userVintage.addProperty("id", ids.incrementAndGet());
        userVintage.add("user_id", id(segments[1]));
        userVintage.add("vintage_id", id(segments[3]));
        userVintage.addProperty("cellar_count", 0);
        stamp(userVintage);
        synchronized (documents) {
            if (documents.containsKey("vintages/" + segments[3])) {
                userVintage.add("vintage", documents.get("vintages/" + segments[3]));
            }
            documents.put("user_vintages/" + userVintage.get("id").getAsString(), userVintage);
        }
        return userVintage;
    }

    private boolean cancelSubscription(String path) {
        synchronized (documents) {
            JsonObject subscription = documents.get(path);
            if (subscription != null) {
                subscription.addProperty("auto_renewable", false);
            }
            return subscription != null;
        }
    }

    private JsonElement addPlace(String collection, JsonElement body) {
        JsonObject place = body.isJsonObject() ? body.getAsJsonObject() : new JsonObject();
        JsonObject address = new JsonObject();
        if (place.has("address")) {
            address.add("street", place.remove("address"));
        }
        if (place.has("country")) {
            address.add("country", place.remove("country"));
        }
        if (address.size() > 0) {
            place.add("address", address);
        }
        JsonElement referenceType = place.remove("external_reference_type");
        JsonElement referenceId = place.remove("external_reference_id");
        if (referenceType != null && referenceId != null) {
            JsonObject references = new JsonObject();
            references.add(referenceType.getAsString(), referenceId);
            place.add("references", references);
        }
        return post(collection, place);
    }

    private JsonElement editLabel(String path, Map<String, String> query) {
        String key = path.substring("scans/label/".length());
        synchronized (documents) {
            JsonObject scan = documents.get(path);
            for (Map.Entry<String, JsonObject> entry : documents.entrySet()) {
                JsonElement processingId = entry.getValue().get("processing_id");
                if (scan == null && entry.getKey().startsWith("scans/label/") && processingId != null
                        && !processingId.isJsonNull() && processingId.getAsString().equals(key)) {
                    scan = entry.getValue();
                }
            }
            if (scan == null) {
                return null;
            }
            if ("true".equals(query.get("queue_tier_matching"))) {
                scan.addProperty("match_status", "InProgress");
            }
            if (query.containsKey("location_id")) {
                scan.add("location_id", id(query.get("location_id")));
            }
            if ("true".equals(query.get("add_user_vintage"))
                    && (!scan.has("user_vintage_id") || scan.get("user_vintage_id").isJsonNull())) {
                addUserVintage(scan);
            }
            return scan;
        }
    }

    /** The scan's user vintage, the scan's user's as an added wine is: no bottles yet, stamped. */
    private void addUserVintage(JsonObject scan) {
        JsonObject userVintage = new JsonObject();
        userVintage.add("user_id", scan.get("user_id"));
        userVintage.addProperty("label_id", scan.get("id").getAsLong());
        if (scan.has("vintage_id")) {
            userVintage.add("vintage_id", scan.get("vintage_id"));
        }
        userVintage.addProperty("cellar_count", 0);
        JsonElement created = post("user_vintages", userVintage);
        scan.add("user_vintage_id", created.getAsJsonObject().get("id"));
    }

    /**
     * A label photo (multipart) of the signed-in user becomes a scan under a new id, its image id
     * the photo's file name, and its user vintage when add_user_vintage asks for one. This server
     * can't read a label, so the scan is answered as not identified (NotFound).
     */
    private Answer uploadLabel(Request request, String body) {
        Long user = bearer(request);
        if (user == null) {
            return new Answer(401, error("not signed in"));
        }
        Matcher name = Pattern.compile("filename=\"([^\"]*)\"").matcher(body);
        JsonObject scan = new JsonObject();
        scan.addProperty("user_id", user);
        scan.addProperty("image_id", name.find() ? name.group(1) : null);
        scan.addProperty("match_status", "NotFound");
        scan.addProperty("upload_status", "Completed");
        synchronized (documents) {
            post("scans/label", scan);
            if ("true".equals(request.first("add_user_vintage"))) {
                addUserVintage(scan);
            }
        }
        return new Answer(201, scan);
    }

    /** Stores each sent setting under its type_id in the user's settings and returns them. */
    private JsonElement putSettings(String path, JsonElement body) {
        JsonArray saved = new JsonArray();
        for (JsonElement setting : body.getAsJsonArray()) {
            saved.add(put(path + "/" + setting.getAsJsonObject().get("type_id").getAsString(), setting));
        }
        return saved;
    }

    JsonElement put(String path, JsonElement body) {
        synchronized (documents) {
            JsonObject document = documents.get(path);
            if (document == null) {
                document = new JsonObject();
                document.add("id", id(path.substring(path.lastIndexOf('/') + 1)));
                documents.put(path, document);
            }
            if (body.isJsonObject()) {
                for (Map.Entry<String, JsonElement> field : body.getAsJsonObject().entrySet()) {
                    document.add(field.getKey(), field.getValue());
                }
                if (body.getAsJsonObject().has("date")) {
                    document.add("created_at", body.getAsJsonObject().get("date"));
                }
                if (path.startsWith("user_vintages/") && body.getAsJsonObject().has("wishlisted")) {
                    if (body.getAsJsonObject().get("wishlisted").getAsBoolean()) {
                        document.addProperty("wishlisted_at", now());
                    } else {
                        document.remove("wishlisted_at");
                    }
                }
                JsonElement vintageId = body.getAsJsonObject().get("vintage_id");
                if (path.startsWith("user_vintages/") && vintageId != null && !vintageId.isJsonNull()
                        && documents.containsKey("vintages/" + vintageId.getAsString())) {
                    document.add("vintage", documents.get("vintages/" + vintageId.getAsString()));
                }
            }
            return document;
        }
    }

    /**
     * The vintages it holds that match the explore filters (styles, types, grapes, foods (any of
     * them) and the region and its country (else the winery's) of the wine, the year, average price
     * and rating bounds), ordered by price or rating and paged.
     */
    private JsonElement explore(String rawQuery) {
        Map<String, List<String>> query = parseQuery(rawQuery);
        List<JsonObject> found = new ArrayList<>();
        synchronized (documents) {
            for (Map.Entry<String, JsonObject> entry : documents.entrySet()) {
                JsonObject vintage = entry.getValue();
                JsonObject wine = vintage.has("wine") ? vintage.getAsJsonObject("wine") : new JsonObject();
                List<String> grapes = new ArrayList<>();
                for (JsonElement grape : wine.has("grapes") ? wine.getAsJsonArray("grapes") : new JsonArray()) {
                    grapes.add(grape.getAsString());
                }
                List<String> foods = new ArrayList<>();
                for (JsonElement food : wine.has("foods") ? wine.getAsJsonArray("foods") : new JsonArray()) {
                    foods.add(food.getAsString());
                }
                List<String> wanted = query.get("grape_ids[]");
                JsonObject region = wine.has("region") && wine.get("region").isJsonObject() ? wine.getAsJsonObject("region") : new JsonObject();
                JsonObject winery = wine.has("winery") && wine.get("winery").isJsonObject()
                        ? documents.get("wineries/" + wine.getAsJsonObject("winery").get("id").getAsString()) : null;
                // A wine without a region is from its winery's country
                JsonElement country = region.has("country") || winery == null || !winery.has("address")
                        ? region.get("country") : winery.getAsJsonObject("address").get("country");
                if (entry.getKey().matches("vintages/\\d+")
                        && among(query.get("wine_style_ids[]"), wine.get("style_id"))
                        && among(query.get("wine_type_ids[]"), wine.get("type_id"))
                        && among(query.get("country_codes[]"), country)
                        && among(query.get("region_ids[]"), region.get("id"))
                        && among(query.get("wine_years[]"), vintage.get("year"))
                        && (query.get("food_ids[]") == null || !Collections.disjoint(foods, query.get("food_ids[]")))
                        && (wanted == null || ("varietal".equals(first(query, "grape_filter"))
                                ? grapes.equals(wanted) : grapes.containsAll(wanted)))
                        && within(number(vintage, "prices_average", "amount"), first(query, "price_range_min"), first(query, "price_range_max"))
                        && within(number(vintage, "statistics", "ratings_average"), first(query, "min_rating"), first(query, "max_rating"))) {
                    found.add(vintage);
                }
            }
        }
        String orderBy = first(query, "order_by");
        if (orderBy != null) {
            String[] by = orderBy.equals("price") ? new String[]{"prices_average", "amount"} : new String[]{"statistics", orderBy};
            found.sort(Comparator.comparing(vintage -> number(vintage, by[0], by[1]), Comparator.nullsLast(Comparator.naturalOrder())));
            if ("desc".equals(first(query, "order"))) {
                Collections.reverse(found);
            }
        }
        int from = first(query, "start_from") == null ? 0 : Integer.parseInt(first(query, "start_from"));
        int limit = first(query, "limit") == null ? found.size() : Integer.parseInt(first(query, "limit"));
        JsonArray matches = new JsonArray();
        for (int i = from; i < found.size() && matches.size() < limit; i++) {
            JsonObject match = new JsonObject();
            match.add("vintage", found.get(i));
            matches.add(match);
        }
        JsonObject result = new JsonObject();
        result.addProperty("records_matched", found.size());
        result.add("matches", matches);
        return result;
    }

    static Map<String, List<String>> parseQuery(String rawQuery) {
        Map<String, List<String>> query = new HashMap<>();
        for (String pair : rawQuery == null ? new String[0] : rawQuery.split("&")) {
            Map<String, String> field = parseForm(pair);
            for (Map.Entry<String, String> entry : field.entrySet()) {
                query.computeIfAbsent(entry.getKey(), k -> new ArrayList<>()).add(entry.getValue());
            }
        }
        return query;
    }

    static String first(Map<String, List<String>> query, String key) {
        return query.containsKey(key) ? query.get(key).get(0) : null;
    }

    private static boolean among(List<String> wanted, JsonElement value) {
        return wanted == null || (value != null && !value.isJsonNull() && wanted.contains(value.getAsString()));
    }

    private static Double number(JsonObject document, String object, String field) {
        JsonElement holder = document.get(object);
        JsonElement value = holder != null && holder.isJsonObject() ? holder.getAsJsonObject().get(field) : null;
        return value == null || value.isJsonNull() ? null : value.getAsDouble();
    }

    private static boolean within(Double value, String min, String max) {
        return (min == null || (value != null && value >= Double.parseDouble(min) - 1e-6))
                && (max == null || (value != null && value <= Double.parseDouble(max) + 1e-6));
    }

    static void stamp(JsonObject document) {
        if (!document.has("created_at")) {
            document.add("created_at", document.has("date") ? document.get("date") : new JsonPrimitive(now()));
        }
    }

    static String now() {
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss'Z'", Locale.US);
        format.setTimeZone(TimeZone.getTimeZone("UTC"));
        return format.format(new Date());
    }

    static JsonPrimitive id(String text) {
        return text.matches("\\d+") ? new JsonPrimitive(Long.parseLong(text)) : new JsonPrimitive(text);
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

    /** The error body the app reads: {"error":{"message":…}}. */
    static JsonObject error(String message) {
        JsonObject detail = new JsonObject();
        detail.addProperty("message", message);
        JsonObject error = new JsonObject();
        error.add("error", detail);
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
        byte[] bytes = body == null ? new byte[0] : AuthRules.withoutPasswords(body).toString().getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(status, bytes.length == 0 ? -1 : bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }
}
