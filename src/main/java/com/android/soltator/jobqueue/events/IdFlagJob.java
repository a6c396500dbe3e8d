package com.android.soltator.jobqueue.events;

/**
 * Pairs the id of a label scan with a flag about its sending.
 */
public final class IdFlagJob {

    public long id;
    public boolean flag;
}
