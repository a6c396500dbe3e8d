package soltator.web.app;

import android.content.Context;
import android.net.Uri;

import java.io.IOException;
import java.net.BindException;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import soltator.backend.BackendServer;

/**
 * Starts the replacement backend (stubs/) where the app's api_base_url setting points, once per
 * JVM, and stores documents on it as its clients would.
 */
public final class TestBackend {
    private static BackendServer server;

    private TestBackend() {
    }

    public static synchronized void start(Context context) throws IOException {
        if (server != null) {
            return;
        }
        int port = Uri.parse(context.getString(R.string.api_base_url)).getPort();
        try {
            server = new BackendServer(port, context.getString(R.string.api_client_id), context.getString(R.string.api_client_secret));
        } catch (BindException e) {
            // Already served by this JVM's server from another test sandbox.
        }
    }

    public static String put(Context context, String path, String json) throws IOException {
        Request request = new Request.Builder()
                .url(context.getString(R.string.api_base_url) + path)
                .put(RequestBody.create(MediaType.get("application/json"), json))
                .build();
        try (Response response = new OkHttpClient().newCall(request).execute()) {
            return response.body().string();
        }
    }
}
