package com.android.soltator.jobqueue.events;

/**
 * Carries a single primitive long, so it can never hold null.
 */
public final class RowIdHolder {

    public final long id;

    public RowIdHolder(long id) {
        this.id = id;
    }
}
