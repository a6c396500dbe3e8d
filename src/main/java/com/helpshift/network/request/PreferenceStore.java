/*
 * Declares key-value persistence with string and scoped entries, a single float value, map reads,
 * key listing, and whole-store, per-scope or per-key removal.
 */
package com.helpshift.network.request;

import java.util.Map;
import java.util.Set;

/**
 * Simple key-value persistence.
 */
public interface PreferenceStore {

    String getString(String key);

    void setString(String key, String value);

    /**
     * The float accessors take no key, so only one float value is exposed.
     */
    float getFloat();

    void setFloat(float value);

    Map<String, String> getMap(String key);

    Set<String> getKeys();

    void putString(String key, String value);

    void putScoped(String key, String subKey, String value);

    String getStringOrDefault(String key, String defaultVal);

    void clear();

    void clearScope(String scope);

    void removeKey(String key);
}
