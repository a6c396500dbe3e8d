package com.helpshift.util;

/** Time helpers for timestamps that must match the server clock. */
public final class HashUtils {

    private HashUtils() {
    }

    /** The current time in epoch milliseconds, shifted by offsetMillis. */
    public static long getAdjustedTime(long offsetMillis) {
        return System.currentTimeMillis() + offsetMillis;
    }
}
