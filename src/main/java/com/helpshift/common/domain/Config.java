package com.helpshift.common.domain;

import java.util.HashMap;
import java.util.Map;

/** Support settings by key, e.g. "conversationGreetingMessage". */
public class Config {
    private final Map<String, Object> values;

    public Config(Map<String, Object> values) {
        this.values = values != null ? new HashMap<String, Object>(values)
                : new HashMap<String, Object>();
    }

    /** The setting as text, or null when it is not set. */
    public String getString(String key) {
        Object value = values.get(key);
        return value != null ? value.toString() : null;
    }
}
