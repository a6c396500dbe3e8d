/*
 * PUT request with a string body and a fixed 5000 ms timeout.
 */
package com.helpshift.network.request;

import java.util.List;

public class PutRequest extends Request {
    public final String body;

    public PutRequest(String url, String body, List<KeyValuePair> headers) {
        super(HttpMethod.PUT, url, headers, 5000);
        this.body = body;
    }
}
