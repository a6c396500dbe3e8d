/*
 * Callbacks through which a WebSocket request reports responses, errors, connection and sent
 * frames.
 */
package com.helpshift.network.request.task;

public interface RequestCallback {

    void onResponse(String response);

    void onError(String error);

    void onSuccess();

    void onSent(RequestTask requestTask);
}
