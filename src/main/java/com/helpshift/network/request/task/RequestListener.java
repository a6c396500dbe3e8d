/*
 * Bridges WebSocket events to a RequestCallback for one RequestTask. A sent frame reports the task
 * through onSent, a completed connection calls onSuccess, and each incoming text message goes to
 * onResponse. All five failure events pass only the exception message to onError, and events not
 * overridden keep the adapter's empty handlers.
 */
package com.helpshift.network.request.task;

import com.neovisionaries.ws.client.WebSocket;
import com.neovisionaries.ws.client.WebSocketAdapter;
import com.neovisionaries.ws.client.WebSocketException;
import com.neovisionaries.ws.client.WebSocketFrame;

import java.util.List;
import java.util.Map;

final class RequestListener extends WebSocketAdapter {

    private final RequestCallback callback;
    private final RequestTask task;

    RequestListener(RequestTask task, RequestCallback callback) {
        this.callback = callback;
        this.task = task;
    }

    /**
     * Runs for each frame sent on the socket, not once per send call, so onSent may fire several
     * times for one task.
     */
    @Override
    public void onFrameSent(WebSocket websocket, WebSocketFrame frame) throws Exception {
        callback.onSent(task);
    }

    /**
     * The handshake headers are not passed on; callers only learn that the connection succeeded.
     */
    @Override
    public void onConnected(WebSocket websocket, Map<String, List<String>> headers)
            throws Exception {
        callback.onSuccess();
    }

    @Override
    public void onTextMessage(WebSocket websocket, String response) throws Exception {
        callback.onResponse(response);
    }

    /**
     * Connect, general, frame, send and unexpected errors all reach onError, so the callback
     * cannot tell them apart.
     */
    @Override
    public void onConnectError(WebSocket websocket, WebSocketException ex) throws Exception {
        callback.onError(ex.getMessage());
    }

    @Override
    public void onError(WebSocket websocket, WebSocketException ex) throws Exception {
        callback.onError(ex.getMessage());
    }

    @Override
    public void onFrameError(WebSocket websocket, WebSocketException ex, WebSocketFrame frame)
            throws Exception {
        callback.onError(ex.getMessage());
    }

    @Override
    public void onSendError(WebSocket websocket, WebSocketException ex, WebSocketFrame frame)
            throws Exception {
        callback.onError(ex.getMessage());
    }

    @Override
    public void onUnexpectedError(WebSocket websocket, WebSocketException ex) throws Exception {
        callback.onError(ex.getMessage());
    }
}
