package com.helpshift.network.request.task;

/**
 * Forwards each event to RequestCallback. All five exception overloads map to onError with only
 * the message, so callers cannot tell them apart.
 */
final class RequestListener implements com.helpshift.af.ar {

    private final RequestCallback callback;
    private final RequestTask task;

    RequestListener(RequestTask task, RequestCallback callback) {
        this.callback = callback;
        this.task = task;
    }

    @Override
    public void a() throws Exception {
        // The task is passed so the callback can tell which request was sent.
        callback.onSent(task);
    }

    @Override
    public void b() throws Exception {
        callback.onSuccess();
    }

    @Override
    public void a(String response) throws Exception {
        callback.onResponse(response);
    }

    @Override
    public void a(com.helpshift.af.am ex) throws Exception {
        callback.onError(ex.getMessage());
    }

    @Override
    public void b(com.helpshift.af.am ex) throws Exception {
        callback.onError(ex.getMessage());
    }

    @Override
    public void c(com.helpshift.af.am ex) throws Exception {
        callback.onError(ex.getMessage());
    }

    @Override
    public void d(com.helpshift.af.am ex) throws Exception {
        callback.onError(ex.getMessage());
    }

    @Override
    public void e(com.helpshift.af.am ex) throws Exception {
        callback.onError(ex.getMessage());
    }
}
