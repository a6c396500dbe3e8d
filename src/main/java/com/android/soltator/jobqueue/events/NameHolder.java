/*
 * Wraps one String in a public, non-final field named text.
 */
package com.android.soltator.jobqueue.events;

public final class NameHolder {

    public String text;

    public NameHolder(String text) {
        this.text = text;
    }
}
