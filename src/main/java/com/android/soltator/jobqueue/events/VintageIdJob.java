/*
 * Carries a single long id, final once the constructor sets it.
 */
package com.android.soltator.jobqueue.events;

public final class VintageIdJob {

    public final long id;

    public VintageIdJob(long id) {
        this.id = id;
    }
}
