/*
 * Object states, each paired with a fixed numeric code.
 */
package com.android.soltator.jsonModels;

public enum Mode {
    TEMPORARY(0), PERSISTED(1), QUEUED(2), LISTED(3);

    private final int code;

    Mode(int code) {
        this.code = code;
    }

    /**
     * Returns the numeric code, not the constant name: QUEUED becomes "2". Code that stores or
     * compares this text depends on the numbers staying the same.
     */
    public String toString() {
        return Integer.toString(this.code);
    }
}
