package com.google.firebase.database;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.google.firebase.FirebaseApp;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;

import java.io.IOException;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Stand-in for the Firebase Realtime Database (see FirebaseApp): a path in the database. The data
 * is what the replacement backend (stubs/soltator/backend) holds under realtime/, at the app's
 * api_base_url setting; a path it holds no data at is empty. Each listener is told the value once,
 * on the main thread; a failed read cancels it.
 */
public class DatabaseReference {
    private static final OkHttpClient CLIENT = new OkHttpClient();

    private final String path;

    DatabaseReference(String path) {
        this.path = path;
    }

    public ValueEventListener addValueEventListener(ValueEventListener listener) {
        read(listener);
        return listener;
    }

    public void addListenerForSingleValueEvent(ValueEventListener listener) {
        read(listener);
    }

    private void read(final ValueEventListener listener) {
        final Handler main = new Handler(Looper.getMainLooper());
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    Context context = FirebaseApp.getInstance().getApplicationContext();
                    String base = context.getString(context.getResources().getIdentifier("api_base_url", "string", context.getPackageName()));
                    Request request = new Request.Builder().url(base + "realtime/" + path).build();
                    try (Response response = CLIENT.newCall(request).execute()) {
                        JsonElement value = response.isSuccessful() ? new JsonParser().parse(response.body().string()) : null;
                        final DataSnapshot snapshot = new DataSnapshot(lastSegment(), value);
                        main.post(new Runnable() {
                            @Override
                            public void run() {
                                listener.onDataChange(snapshot);
                            }
                        });
                    }
                } catch (IOException | RuntimeException e) {
                    main.post(new Runnable() {
                        @Override
                        public void run() {
                            listener.onCancelled(new DatabaseError());
                        }
                    });
                }
            }
        }).start();
    }

    private String lastSegment() {
        if (path == null) {
            return null;
        }
        String trimmed = path.endsWith("/") ? path.substring(0, path.length() - 1) : path;
        return trimmed.substring(trimmed.lastIndexOf('/') + 1);
    }
}
