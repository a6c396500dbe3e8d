package soltator.backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Map;

/**
 * Part of the replacement backend (stubs/): the server's rules on a user's wines. The signed-in
 * user's user vintages are theirs only; a user's wishlist lists their wishlisted user vintages. A review made on a user vintage becomes its
 * review and a feed activity that can be liked. Setting a user vintage's location embeds the place
 * as its scan_location; a review's change shows in the user vintage and the activity that hold it. A user's places are split into online shops (_online) and other places
 * (_offline). A cellar record belongs to the user whose token made it; one that is added or
 * changed recounts the bottles of that user's user vintages of its vintage. A review that is made
 * or changed recounts the user's count and average of ratings of the wine's style
 * (users/{id}/wine-styles/{style}).
 */
final class WineRules implements BackendServer.Rules {

    @Override
    public BackendServer.Answer answer(BackendServer server, BackendServer.Request request) {
        String[] segments = request.path.split("/");
        Map<String, JsonObject> documents = server.documents();
        synchronized (documents) {
            if (request.method.equals("GET") && request.path.equals("user_vintages") && server.bearer(request) != null) {
                return new BackendServer.Answer(200, page(request, userVintages(documents, String.valueOf(server.bearer(request)), false)));
            }
            if (request.method.equals("GET") && request.path.matches("users/\\d+/wishlist")) {
                return new BackendServer.Answer(200, page(request, userVintages(documents, segments[1], true)));
            }
            if (request.method.equals("GET") && request.path.matches("users/\\d+/places/_(online|offline)")) {
                JsonArray places = new JsonArray();
                for (Map.Entry<String, JsonObject> entry : documents.entrySet()) {
                    boolean online = entry.getValue().has("type") && "onlineshop".equals(entry.getValue().get("type").getAsString());
                    if (entry.getKey().matches("users/" + segments[1] + "/places/\\d+") && online == segments[3].equals("_online")) {
                        places.add(entry.getValue());
                    }
                }
                return new BackendServer.Answer(200, places);
            }
            if (request.method.equals("POST") && request.path.matches("user_vintages/\\d+/reviews")) {
                JsonElement review = review(server, documents.get("user_vintages/" + segments[1]), request);
                recountStyle(documents, documents.get("user_vintages/" + segments[1]));
                return new BackendServer.Answer(201, review);
            }
            if (request.method.equals("PUT") && request.path.matches("reviews/\\d+")) {
                JsonObject review = server.put(request.path, request.body).getAsJsonObject();
                // The user vintage and the feed activity that hold the review show it changed.
                for (Map.Entry<String, JsonObject> entry : documents.entrySet()) {
                    JsonObject holder = entry.getKey().matches("activities/\\d+") ? entry.getValue().getAsJsonObject("object") : entry.getValue();
                    if (entry.getKey().matches("(user_vintages|activities)/\\d+") && holder != null && holder.get("review") instanceof JsonObject
                            && holder.getAsJsonObject("review").get("id").equals(review.get("id"))) {
                        for (Map.Entry<String, JsonElement> field : review.entrySet()) {
                            holder.getAsJsonObject("review").add(field.getKey(), field.getValue());
                        }
                    }
                }
                for (Map.Entry<String, JsonObject> entry : new ArrayList<>(documents.entrySet())) {
                    if (entry.getKey().matches("user_vintages/\\d+") && entry.getValue().get("review") instanceof JsonObject
                            && entry.getValue().getAsJsonObject("review").get("id").equals(review.get("id"))) {
                        recountStyle(documents, entry.getValue());
                    }
                }
                return new BackendServer.Answer(200, review);
            }
            if (request.method.equals("POST") && request.path.matches("activities/\\d+/likes") && documents.containsKey("activities/" + segments[1])) {
                JsonObject activity = documents.get("activities/" + segments[1]);
                JsonObject like = server.post(request.path, new JsonObject()).getAsJsonObject();
                JsonObject statistics = activity.getAsJsonObject("statistics");
                statistics.addProperty("likes_count", statistics.get("likes_count").getAsInt() + 1);
                JsonObject userContext = new JsonObject();
                userContext.add("like_id", like.get("id"));
                activity.add("user_context", userContext);
                return new BackendServer.Answer(201, like);
            }
            if (request.method.equals("PUT") && request.path.matches("user_vintages/\\d+") && request.body.isJsonObject()
                    && request.body.getAsJsonObject().has("location_id")) {
                JsonObject userVintage = server.put(request.path, request.body).getAsJsonObject();
                userVintage.add("scan_location", documents.get("places/" + userVintage.get("location_id").getAsString()));
                return new BackendServer.Answer(200, userVintage);
            }
            if ((request.method.equals("POST") && request.path.matches("vintages/\\d+/cellars"))
                    || (request.method.equals("PUT") && request.path.matches("cellars/\\d+"))) {
                JsonObject record = (request.method.equals("POST") ? server.post(request.path, request.body) : server.put(request.path, request.body)).getAsJsonObject();
                if (!record.has("user_id") && server.bearer(request) != null) {
                    record.addProperty("user_id", server.bearer(request));
                }
                if (record.has("vintage_id") && record.has("type") && record.has("user_id")) {
                    recount(documents, record.get("vintage_id").getAsString(), record.get("user_id").getAsString());
                }
                return new BackendServer.Answer(request.method.equals("POST") ? 201 : 200, record);
            }
        }
        return null;
    }

    /** The user's user vintages, each with its vintage, only the wishlisted ones when asked. */
    static JsonArray userVintages(Map<String, JsonObject> documents, String userId, boolean wishlisted) {
        JsonArray found = new JsonArray();
        for (Map.Entry<String, JsonObject> entry : documents.entrySet()) {
            JsonObject userVintage = entry.getValue();
            if (entry.getKey().matches("user_vintages/\\d+") && userVintage.has("user_id")
                    && userVintage.get("user_id").getAsString().equals(userId) && (!wishlisted || userVintage.has("wishlisted_at"))) {
                if (!userVintage.has("vintage") && userVintage.has("vintage_id") && documents.containsKey("vintages/" + userVintage.get("vintage_id"))) {
                    userVintage.add("vintage", documents.get("vintages/" + userVintage.get("vintage_id")));
                }
                found.add(userVintage);
            }
        }
        return found;
    }

    static JsonArray page(BackendServer.Request request, JsonArray list) {
        int from = request.first("start_from") == null ? 0 : Integer.parseInt(request.first("start_from"));
        int limit = request.first("limit") == null ? list.size() : Integer.parseInt(request.first("limit"));
        JsonArray page = new JsonArray();
        for (int i = from; i < list.size() && page.size() < limit; i++) {
            page.add(list.get(i));
        }
        return page;
    }

    /** Stores the review of a user vintage with the feed activity that tells of it. */
    private static JsonElement review(BackendServer server, JsonObject userVintage, BackendServer.Request request) {
        JsonObject review = server.post(request.path, request.body).getAsJsonObject();
        JsonObject activity = new JsonObject();
        activity.addProperty("id", server.nextId());
        if (userVintage != null) {
            review.add("vintage_id", userVintage.get("vintage_id"));
            review.add("user_id", userVintage.get("user_id"));
            activity.add("object_id", userVintage.get("id"));
            activity.add("subject_id", userVintage.get("user_id"));
            JsonObject object = userVintage.deepCopy();
            object.add("review", review.deepCopy());
            activity.add("object", object);
        }
        activity.addProperty("object_type", "user-vintage");
        activity.addProperty("verb", "reviewed");
        activity.addProperty("occurred_at", BackendServer.now());
        JsonObject statistics = new JsonObject();
        statistics.addProperty("likes_count", 0);
        statistics.addProperty("comments_count", 0);
        activity.add("statistics", statistics);
        server.documents().put("activities/" + activity.get("id").getAsString(), activity);
        JsonObject reference = new JsonObject();
        reference.add("id", activity.get("id"));
        review.add("activity", reference);
        if (userVintage != null) {
            userVintage.add("review", review);
        }
        return review;
    }

    /** The user's bottles added less those consumed, on each of the user's user vintages of the vintage. */
    private static void recount(Map<String, JsonObject> documents, String vintageId, String userId) {
        int bottles = 0;
        for (Map.Entry<String, JsonObject> entry : documents.entrySet()) {
            JsonObject record = entry.getValue();
            if (entry.getKey().matches("cellars/\\d+") && record.has("vintage_id") && record.get("vintage_id").getAsString().equals(vintageId)
                    && record.has("user_id") && record.get("user_id").getAsString().equals(userId)) {
                bottles += ("consume".equals(record.get("type").getAsString()) ? -1 : 1) * record.get("count").getAsInt();
            }
        }
        for (Map.Entry<String, JsonObject> entry : documents.entrySet()) {
            JsonElement vintage = entry.getValue().get("vintage_id");
            if (entry.getKey().matches("user_vintages/\\d+") && vintage != null && !vintage.isJsonNull() && vintage.getAsString().equals(vintageId)
                    && entry.getValue().has("user_id") && entry.getValue().get("user_id").getAsString().equals(userId)) {
                entry.getValue().addProperty("cellar_count", bottles);
            }
        }
    }

    /**
     * The count and average of the ratings that the user vintage's user gave to wines of its
     * wine's style, on the user's standing in that style.
     */
    private static void recountStyle(Map<String, JsonObject> documents, JsonObject userVintage) {
        String style = userVintage == null ? null : styleOf(documents, userVintage);
        if (style == null || !userVintage.has("user_id")) {
            return;
        }
        String userId = userVintage.get("user_id").getAsString();
        int count = 0;
        double sum = 0;
        for (JsonElement element : userVintages(documents, userId, false)) {
            JsonObject rated = element.getAsJsonObject();
            if (rated.get("review") instanceof JsonObject && rated.getAsJsonObject("review").has("rating") && style.equals(styleOf(documents, rated))) {
                count++;
                sum += rated.getAsJsonObject("review").get("rating").getAsDouble();
            }
        }
        String path = "users/" + userId + "/wine-styles/" + style;
        JsonObject standing = documents.containsKey(path) ? documents.get(path) : new JsonObject();
        standing.add("style_id", BackendServer.id(style));
        standing.addProperty("ratings_count", count);
        standing.addProperty("ratings_average", count == 0 ? 0 : sum / count);
        documents.put(path, standing);
    }

    /** The style of the user vintage's wine, from its vintage. */
    private static String styleOf(Map<String, JsonObject> documents, JsonObject userVintage) {
        JsonElement vintageId = userVintage.get("vintage_id");
        JsonObject vintage = vintageId == null || vintageId.isJsonNull() ? null : documents.get("vintages/" + vintageId.getAsString());
        JsonObject wine = vintage != null && vintage.get("wine") instanceof JsonObject ? vintage.getAsJsonObject("wine") : null;
        return wine == null || !wine.has("style_id") ? null : wine.get("style_id").getAsString();
    }
}
