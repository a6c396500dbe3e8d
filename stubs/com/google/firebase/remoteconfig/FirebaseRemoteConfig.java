package com.google.firebase.remoteconfig;

import com.google.android.gms.tasks.Task;

import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for Firebase Remote Config (see FirebaseApp). No config server can be reached from
 * here, so a fetch brings no new values: the active values are the in-app defaults that the app
 * sets per namespace.
 */
public final class FirebaseRemoteConfig {
    private static FirebaseRemoteConfig instance;

    private final Map<String, Map<String, Object>> defaults = new HashMap<>();
    private FirebaseRemoteConfigSettings settings = new FirebaseRemoteConfigSettings.Builder().build();

    public static synchronized FirebaseRemoteConfig getInstance() {
        if (instance == null) {
            instance = new FirebaseRemoteConfig();
        }
        return instance;
    }

    public void setConfigSettings(FirebaseRemoteConfigSettings settings) {
        this.settings = settings;
    }

    public synchronized void setDefaults(Map<String, Object> values, String namespace) {
        defaults.put(namespace, new HashMap<>(values));
    }

    public Task<Void> fetch(long cacheExpirationSeconds) {
        return Task.completed(true, null);
    }

    public boolean activateFetched() {
        return false;
    }

    public synchronized String getString(String key, String namespace) {
        Map<String, Object> values = defaults.get(namespace);
        Object value = values == null ? null : values.get(key);
        return value == null ? "" : value.toString();
    }

    public long getLong(String key, String namespace) {
        try {
            return Long.parseLong(getString(key, namespace).trim());
        } catch (NumberFormatException e) {
            return 0L;
        }
    }
}
