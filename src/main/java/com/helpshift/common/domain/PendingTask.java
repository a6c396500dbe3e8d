package com.helpshift.common.domain;

/** A task that has been registered but may not have run yet. */
public final class PendingTask {
    public final Task task;

    public PendingTask(Task task) {
        this.task = task;
    }
}
