package com.android.soltator.jobqueue;

import com.birbit.android.jobqueue.Params;

/**
 * Base of the background jobs that need a network but are not kept on disk.
 */
public abstract class BaseQueueJob extends PersistentJob {

    protected BaseQueueJob(Params params) {
        super(params);
    }

    protected BaseQueueJob(int priority, String queue) {
        super(new Params(priority).requireNetwork().groupBy(queue));
    }

    protected BaseQueueJob(String queue) {
        super(new Params(1).requireNetwork().groupBy(queue));
    }
}
