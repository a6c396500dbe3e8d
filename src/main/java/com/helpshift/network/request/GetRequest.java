/*
 * GET request with a fixed 5000 ms timeout and no body.
 */
package com.helpshift.network.request;

import java.util.List;

public final class GetRequest extends Request {
    public GetRequest(String url, List<KeyValuePair> headers) {
        super(HttpMethod.GET, url, headers, 5000);
    }
}
