package com.android.soltator.jobqueue.events;

/**
 * Carries one e.l value, stored as given and fixed once constructed.
 */
public final class ResultHolder {

    public final retrofit2.Response result;

    public ResultHolder(retrofit2.Response result) {
        this.result = result;
    }
}
