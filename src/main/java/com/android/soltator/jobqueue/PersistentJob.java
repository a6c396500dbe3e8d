package com.android.soltator.jobqueue;

import com.birbit.android.jobqueue.Job;
import com.birbit.android.jobqueue.Params;
import com.birbit.android.jobqueue.RetryConstraint;

import org.greenrobot.eventbus.EventBus;

/**
 * Base of the app's background jobs that must reach the server: they are kept on disk until they
 * ran, wait for a network, and run one at a time within their queue (group).
 */
public abstract class PersistentJob extends Job {

    public static final String PRIMARY_QUEUE = "primary_queue";
    public static final String SECONDARY_QUEUE = "secondary_queue";

    protected PersistentJob(Params params) {
        super(params);
    }

    protected PersistentJob(String queue) {
        this(queue, 1);
    }

    protected PersistentJob(String queue, int priority) {
        this(queue, priority, 0);
    }

    protected PersistentJob(String queue, int priority, long delayMs) {
        this(new Params(priority).requireNetwork().persist().groupBy(queue).delayInMs(delayMs));
    }

    @Override
    public void onAdded() {
    }

    @Override
    protected void onCancel(int cancelReason, Throwable throwable) {
    }

    @Override
    protected RetryConstraint shouldReRunOnThrowable(Throwable throwable, int runCount, int maxRunCount) {
        return RetryConstraint.createExponentialBackoff(runCount, 1000);
    }

    protected void postEvent(Object event) {
        EventBus.getDefault().post(event);
    }
}
