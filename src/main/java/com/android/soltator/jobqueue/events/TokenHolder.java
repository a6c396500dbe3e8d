/*
 * Carries one final String, set by the only constructor.
 */
package com.android.soltator.jobqueue.events;

public final class TokenHolder {

    public final String text;

    public TokenHolder(String text) {
        this.text = text;
    }
}
