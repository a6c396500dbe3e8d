/*
 * Pairs a parameter map with a random UUID request id and optional headers.
 */
package com.helpshift.network.request;

import java.util.Map;
import java.util.UUID;

public final class IdentifiedParams {
    public final Map<String, String> params;
    public String requestId;
    public Map<String, String> headers;

    public IdentifiedParams(Map<String, String> params) {
        this.params = params;
        requestId = UUID.randomUUID().toString();
    }

    /**
     * Shares the other instance's params map, not a copy, draws a new id, and leaves headers null.
     */
    public IdentifiedParams(IdentifiedParams params) {
        this.params = params.params;
        requestId = UUID.randomUUID().toString();
    }
}
