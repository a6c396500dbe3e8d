/*
 * Immutable name and value pair used for request and response headers.
 */
package com.helpshift.network.request;

public final class KeyValuePair {
    public final String name;
    public final String value;

    public KeyValuePair(String name, String value) {
        this.name = name;
        this.value = value;
    }
}
