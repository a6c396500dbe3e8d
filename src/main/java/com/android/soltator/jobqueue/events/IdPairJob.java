package com.android.soltator.jobqueue.events;

/**
 * Pairs a vintage id, which may be null, with the local id of the user vintage.
 */
public final class IdPairJob {

    public final Long vintageId;
    public final long localId;

    public IdPairJob(Long vintageId, long localId) {
        this.vintageId = vintageId;
        this.localId = localId;
    }
}
