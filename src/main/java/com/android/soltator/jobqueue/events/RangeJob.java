package com.android.soltator.jobqueue.events;

/**
 * A vintage id, which may be null, with its local user vintage id and a wishlisted flag.
 */
public final class RangeJob {

    public final Long vintageId;
    public final long localVintageId;
    public final boolean wishlisted;

    public RangeJob(Long vintageId, long localVintageId, boolean wishlisted) {
        this.vintageId = vintageId;
        this.localVintageId = localVintageId;
        this.wishlisted = wishlisted;
    }
}
