/*
 * Wraps one long timestamp in a public field that remains mutable.
 */
package com.android.soltator.jobqueue.events;

public final class TimestampHolder {

    public long timestamp;

    public TimestampHolder(long timestamp) {
        this.timestamp = timestamp;
    }
}
