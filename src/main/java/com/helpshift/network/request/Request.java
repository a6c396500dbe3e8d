/*
 * Immutable base for HTTP requests: method, URL, header pairs and a timeout in milliseconds that
 * each subclass fixes.
 */
package com.helpshift.network.request;

import java.util.List;

public class Request {
    public final HttpMethod method;
    public final String url;
    public final List<KeyValuePair> headers;
    public final int timeoutMillis;

    public Request(HttpMethod method, String url, List<KeyValuePair> headers, int timeoutMillis) {
        this.method = method;
        this.url = url;
        this.headers = headers;
        this.timeoutMillis = timeoutMillis;
    }
}
