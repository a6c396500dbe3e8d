/*
 * Wraps one int count in a public field that stays mutable.
 */
package com.android.soltator.jobqueue.events;

public final class CountHolder {

    public int count;

    public CountHolder(int count) {
        this.count = count;
    }
}
