/*
 * Pairs a String key with a String value, both final once constructed.
 */
package com.android.soltator.jobqueue.events;

public final class KeyValueHolder {

    public final String key;
    public final String value;

    public KeyValueHolder(String key, String value) {
        this.key = key;
        this.value = value;
    }
}
