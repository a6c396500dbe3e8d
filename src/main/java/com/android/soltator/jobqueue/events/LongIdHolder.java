package com.android.soltator.jobqueue.events;

/**
 * Carries a single primitive long, so it can never hold null.
 */
public final class LongIdHolder {

    public final long id;

    public LongIdHolder(long id) {
        this.id = id;
    }
}
