/*
 * Keeps one shared header map; addHeader replaces a value stored under the same name, and
 * getHeaders returns that live map itself.
 */
package com.android.soltator.database;

import java.util.HashMap;
import java.util.Map;

public abstract class RequestHeaders {

    private static final String TAG = "b";

    static final Map<String, String> headers = new HashMap<>();

    public static void addHeader(String headerType, String headerValue) {
        headers.put(headerType, headerValue);
    }

    public static Map<String, String> getHeaders() {
        return headers;
    }
}
