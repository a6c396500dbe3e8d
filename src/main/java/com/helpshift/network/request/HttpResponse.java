/*
 * Immutable holder for an HTTP status code, response body and response headers.
 */
package com.helpshift.network.request;

import java.util.List;

public final class HttpResponse {
    public final int statusCode;
    public final String body;
    public final List<KeyValuePair> headers;

    public HttpResponse(int code, String body, List<KeyValuePair> headers) {
        statusCode = code;
        this.body = body;
        this.headers = headers;
    }
}
