package com.android.soltator.jobqueue.events;

import java.io.Serializable;

/**
 * An analytics event code with its parameters as alternating label and value.
 */
public final class ArgsJob {

    public final int code;
    public final Serializable[] args;

    public ArgsJob(int code, Serializable... args) {
        this.code = code;
        this.args = args;
    }
}
