/*
 * Request that also carries a parameter map and a string body.
 */
package com.helpshift.network.request;

import java.util.List;
import java.util.Map;

public class BodyRequest extends Request {
    public final Map<String, String> params;
    public final String body;

    public BodyRequest(HttpMethod method, String url, Map<String, String> params, String body, List<KeyValuePair> urlParams) {
        // Uses a 30-second timeout, six times the 5000 ms that GET, POST and PUT requests use;
        // urlParams become the base request's headers.
        super(method, url, urlParams, 30000);
        this.params = params;
        this.body = body;
    }
}
