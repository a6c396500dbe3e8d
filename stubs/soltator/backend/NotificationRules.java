package soltator.backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Map;

/**
 * The replacement backend's rules for a user's notifications: users/{id}/notifications lists them
 * newest (highest id) first, and pages them as the app does, start_from being the id of the last
 * notification it has (0 for the first page) and limit the page size.
 */
final class NotificationRules implements BackendServer.Rules {

    @Override
    public BackendServer.Answer answer(BackendServer server, BackendServer.Request request) {
        if (!request.method.equals("GET") || !request.path.matches("users/\\d+/notifications")) {
            return null;
        }
        long before = request.first("start_from") == null ? 0 : Long.parseLong(request.first("start_from"));
        int limit = request.first("limit") == null ? Integer.MAX_VALUE : Integer.parseInt(request.first("limit"));
        List<JsonObject> found = new ArrayList<>();
        synchronized (server.documents()) {
            for (Map.Entry<String, JsonObject> entry : server.documents().entrySet()) {
                if (entry.getKey().matches(request.path + "/\\d+")
                        && (before == 0 || entry.getValue().get("id").getAsLong() < before)) {
                    found.add(entry.getValue());
                }
            }
        }
        found.sort(Comparator.comparingLong((JsonObject notification) -> notification.get("id").getAsLong()).reversed());
        JsonArray page = new JsonArray();
        for (int i = 0; i < found.size() && i < limit; i++) {
            page.add(found.get(i));
        }
        return new BackendServer.Answer(200, page);
    }
}
