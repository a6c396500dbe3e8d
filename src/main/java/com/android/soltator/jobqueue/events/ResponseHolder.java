package com.android.soltator.jobqueue.events;

/**
 * Carries one retrofit2.Response value, stored as given and fixed once constructed.
 */
public final class ResponseHolder {

    public final retrofit2.Response result;

    public ResponseHolder(retrofit2.Response result) {
        this.result = result;
    }
}
