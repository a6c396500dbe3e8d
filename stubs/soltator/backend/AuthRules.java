package soltator.backend;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Part of the replacement backend (stubs/): the server's rules on who is asking. "users/me" answers
 * the user whose bearer token the request carries. A user's own data (users/{id}/..., a change of
 * users/{id}, carts and purchase orders) is refused with 401 without that user's valid bearer token;
 * a cart or order belongs to the user that its user_id names, and to no one without it. What pays is written only by the
 * server's own setup: a client's write of a card source or customer (sources, customers) or a PUT or PATCH of a user's
 * subscriptions is refused. The server's own setup passes. No answer carries a stored password.
 */
final class AuthRules implements BackendServer.Rules {
    private static final Pattern USER = Pattern.compile("users/(\\d+)(/.*)?");
    private static final Pattern OWNED = Pattern.compile("(carts|purchase_orders)(/[^/]+)?(/.*)?");
    private static final Pattern PAYING = Pattern.compile("(sources|customers)(/.*)?");

    @Override
    public BackendServer.Answer answer(BackendServer server, BackendServer.Request request) {
        if (server.setup(request)) {
            return null;
        }
        if (!request.method.equals("GET") && PAYING.matcher(request.path).matches()
                || request.method.matches("PUT|PATCH") && request.path.matches("users/\\d+/subscriptions")) {
            return refused();
        }
        Long user = server.bearer(request);
        if (request.method.equals("GET") && request.path.equals("users/me")) {
            if (user == null) {
                return refused();
            }
            synchronized (server.documents()) {
                JsonObject document = server.documents().get("users/" + user);
                return document == null ? new BackendServer.Answer(404, BackendServer.error("not found: users/" + user))
                        : new BackendServer.Answer(200, document);
            }
        }
        Matcher own = USER.matcher(request.path);
        if (own.matches() && (own.group(2) != null || !request.method.equals("GET"))
                && !Long.valueOf(own.group(1)).equals(user)) {
            return refused();
        }
        Matcher owned = OWNED.matcher(request.path);
        if (owned.matches()) {
            synchronized (server.documents()) {
                JsonObject document = owned.group(2) == null ? null : server.documents().get(owned.group(1) + owned.group(2));
                JsonElement owner = document == null ? null : document.get("user_id");
                if (user == null || document != null && (owner == null || owner.isJsonNull() || owner.getAsLong() != user)) {
                    return refused();
                }
            }
        }
        return null;
    }

    private static BackendServer.Answer refused() {
        return new BackendServer.Answer(401, BackendServer.error("unauthorized"));
    }

    /** The body without the "password" fields that stored users hold. */
    static JsonElement withoutPasswords(JsonElement body) {
        if (body == null || !body.toString().contains("\"password\"")) {
            return body;
        }
        JsonElement copy = body.deepCopy();
        strip(copy);
        return copy;
    }

    private static void strip(JsonElement element) {
        if (element.isJsonObject()) {
            element.getAsJsonObject().remove("password");
            for (Map.Entry<String, JsonElement> field : element.getAsJsonObject().entrySet()) {
                strip(field.getValue());
            }
        } else if (element.isJsonArray()) {
            for (JsonElement item : element.getAsJsonArray()) {
                strip(item);
            }
        }
    }
}
