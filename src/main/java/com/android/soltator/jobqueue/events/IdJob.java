/*
 * Carries a single long id, fixed once the object is constructed.
 */
package com.android.soltator.jobqueue.events;

public final class IdJob {

    public final long id;

    public IdJob(long id) {
        this.id = id;
    }
}
