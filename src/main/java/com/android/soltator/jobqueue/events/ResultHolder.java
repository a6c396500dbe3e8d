package com.android.soltator.jobqueue.events;

/**
 * Carries one e.l value, stored as given and fixed once constructed.
 */
public final class ResultHolder {

    public final e.l result;

    public ResultHolder(e.l result) {
        this.result = result;
    }
}
