/*
 * Wraps one boolean in a public field that callers may reassign.
 */
package com.android.soltator.jobqueue.events;

public final class FlagHolder {

    public boolean flag;

    public FlagHolder(boolean flag) {
        this.flag = flag;
    }
}
