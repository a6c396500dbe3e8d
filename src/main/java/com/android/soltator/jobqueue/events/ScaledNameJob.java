/*
 * Carries one final String; the no-argument constructor sets it to null.
 */
package com.android.soltator.jobqueue.events;

public final class ScaledNameJob {

    public final String text;

    public ScaledNameJob(String text) {
        this.text = text;
    }

    public ScaledNameJob() {
        this.text = null;
    }
}
