package com.helpshift.network.request.task;

import com.neovisionaries.ws.client.WebSocket;
import com.neovisionaries.ws.client.WebSocketFrame;

import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public final class RequestTask {

    public final WebSocket request;
    public final RequestCallback callback;

    public RequestTask(WebSocket request, RequestCallback callback) {
        this.request = request;
        this.callback = callback;
        // The listener gets this task before the constructor finishes, so onSent receives the same
        // instance.
        RequestListener listener = new RequestListener(this, callback);
        // Registers the listener with the connection's listener list; the add and the flag
        // change happen together under the manager's lock.
        request.addListener(listener);
    }

    /**
     * Sends request, passing the payload as body. payload should be null or empty string for
     * requests without a body.
     *
     * @param payload The body of the request.
     */
    public void send(String payload) {
        // Any exception while building or sending goes to onError with its message, which may be
        // null, instead of propagating.
        try {
            WebSocket request = this.request;
            WebSocketFrame params = new WebSocketFrame();
            params.setFin(true);
            params.setOpcode(1);
            // A null or empty payload is passed on as null; only a non-empty payload is
            // UTF-8 encoded first.
            request.sendFrame(payload != null && payload.length() != 0 ?
                    params.setPayload(payload.getBytes(Charset.forName("UTF-8"))) : params.setPayload((byte[]) null));
        } catch (Exception e) {
            callback.onError(e.getMessage());
        }
    }

    /**
     * Fields are public and set directly. Collections start empty, timeoutMillis and retryCount
     * start at 0, and callback starts null.
     */
    public static final class RequestBuilder {
        public List<String> pathSegments;
        public List<String> tags;
        public Map<String, String> headers;

        public int timeoutMillis;
        public int retryCount;
        public RequestCallback callback;
        public String url;

        public RequestBuilder(String url) {
            this.url = url;
            pathSegments = new ArrayList<String>();
            tags = new ArrayList<String>();
            headers = new HashMap<String, String>();
        }

        /**
         * Segments keep insertion order; returning this allows chained calls.
         */
        public RequestBuilder addPathSegment(String segment) {
            pathSegments.add(segment);
            return this;
        }
    }
}
