package com.android.soltator.jobqueue.events;

/**
 * Carries one boxed id, which may be null.
 */
public final class NullableIdJob {

    public final Long id;

    public NullableIdJob(Long id) {
        this.id = id;
    }
}
