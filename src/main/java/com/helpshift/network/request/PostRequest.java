/*
 * POST request with a string body and a fixed 5000 ms timeout.
 */
package com.helpshift.network.request;

import java.util.List;

public class PostRequest extends Request {
    public final String body;

    public PostRequest(String url, String body, List<KeyValuePair> headers) {
        super(HttpMethod.POST, url, headers, 5000);
        this.body = body;
    }
}
