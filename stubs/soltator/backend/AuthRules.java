package soltator.backend;

import com.google.gson.JsonObject;

/**
 * Part of the replacement backend (stubs/): the server's rules on who is asking. "users/me" answers
 * the user whose bearer token the request carries.
 */
final class AuthRules implements BackendServer.Rules {

    @Override
    public BackendServer.Answer answer(BackendServer server, BackendServer.Request request) {
        Long user = server.bearer(request);
        if (request.method.equals("GET") && request.path.equals("users/me")) {
            if (user == null) {
                return new BackendServer.Answer(401, BackendServer.error("unauthorized"));
            }
            synchronized (server.documents()) {
                JsonObject document = server.documents().get("users/" + user);
                return document == null ? new BackendServer.Answer(404, BackendServer.error("not found: users/" + user))
                        : new BackendServer.Answer(200, document);
            }
        }
        return null;
    }
}
