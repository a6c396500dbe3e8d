package soltator.backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.Locale;
import java.util.Map;

/**
 * The replacement backend's rules for correcting a user's wine: wineries/_find pages the wineries
 * whose name holds winery_name, vintages/_find (q, start_from, limit) pages the vintages whose
 * name, year, wine name and winery name together hold every word of q, case aside, and
 * wineries/{id}/wines lists the wines it holds of the winery, each with its held vintages.
 */
final class CorrectionRules implements BackendServer.Rules {

    @Override
    public BackendServer.Answer answer(BackendServer server, BackendServer.Request request) {
        if (!request.method.equals("GET")) {
            return null;
        }
        if (request.path.equals("wineries/_find")) {
            return new BackendServer.Answer(200, find(server, request, "wineries/\\d+", request.first("winery_name")));
        }
        if (request.path.equals("vintages/_find")) {
            return new BackendServer.Answer(200, find(server, request, "vintages/\\d+", request.first("q")));
        }
        if (request.path.matches("wineries/\\d+/wines")) {
            JsonArray wines = wines(server, request.path.split("/")[1]);
            return wines.size() == 0 ? null : new BackendServer.Answer(200, wines);
        }
        return null;
    }

    private static JsonArray wines(BackendServer server, String wineryId) {
        JsonArray wines = new JsonArray();
        synchronized (server.documents()) {
            for (Map.Entry<String, JsonObject> entry : server.documents().entrySet()) {
                if (entry.getKey().matches("wines/\\d+") && wineryId.equals(id(entry.getValue(), "winery"))) {
                    JsonObject wine = entry.getValue().deepCopy();
                    JsonArray vintages = new JsonArray();
                    for (Map.Entry<String, JsonObject> vintage : server.documents().entrySet()) {
                        if (vintage.getKey().matches("vintages/\\d+") && wine.get("id").getAsString().equals(id(vintage.getValue(), "wine"))) {
                            vintages.add(vintage.getValue());
                        }
                    }
                    wine.add("vintages", vintages);
                    wines.add(wine);
                }
            }
        }
        return wines;
    }

    /** The id of the document's parent: its {parent}_id, else the id of its {parent} object. */
    private static String id(JsonObject document, String parent) {
        JsonObject object = object(document, parent);
        String id = text(document, parent + "_id");
        return !id.isEmpty() || object == null ? id : text(object, "id");
    }

    private static JsonArray find(BackendServer server, BackendServer.Request request, String paths, String query) {
        String[] words = (query == null ? "" : query).toLowerCase(Locale.ROOT).trim().split("\\s+");
        int from = request.first("start_from") == null ? 0 : Integer.parseInt(request.first("start_from"));
        int limit = request.first("limit") == null ? Integer.MAX_VALUE : Integer.parseInt(request.first("limit"));
        JsonArray page = new JsonArray();
        int index = 0;
        synchronized (server.documents()) {
            for (Map.Entry<String, JsonObject> entry : server.documents().entrySet()) {
                if (entry.getKey().matches(paths) && holdsAll(names(entry.getValue()), words)
                        && index++ >= from && page.size() < limit) {
                    page.add(entry.getValue());
                }
            }
        }
        return page;
    }

    /** The document's name and year, and those of its wine and the wine's winery. */
    private static String names(JsonObject document) {
        StringBuilder names = new StringBuilder();
        for (JsonObject part = document; part != null; part = object(part, part.has("wine") ? "wine" : "winery")) {
            names.append(text(part, "name")).append(' ').append(text(part, "year")).append(' ');
        }
        return names.toString().toLowerCase(Locale.ROOT);
    }

    private static boolean holdsAll(String names, String[] words) {
        for (String word : words) {
            if (!names.contains(word)) {
                return false;
            }
        }
        return true;
    }

    private static JsonObject object(JsonObject document, String field) {
        JsonElement value = document.get(field);
        return value != null && value.isJsonObject() ? value.getAsJsonObject() : null;
    }

    private static String text(JsonObject document, String field) {
        JsonElement value = document.get(field);
        return value != null && value.isJsonPrimitive() ? value.getAsString() : "";
    }
}
