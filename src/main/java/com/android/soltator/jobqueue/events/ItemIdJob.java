package com.android.soltator.jobqueue.events;

/**
 * Carries the id of the label scan whose state changed.
 */
public final class ItemIdJob {

    public long id;
}
