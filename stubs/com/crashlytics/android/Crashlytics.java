package com.crashlytics.android;

import android.util.Log;

/**
 * Stand-in for the crash-reporting SDK, which no registry here serves: the breadcrumbs that the
 * app hands in go to the device log instead of a crash-report service.
 */
public final class Crashlytics {
    private static final String TAG = "Crashlytics";

    private Crashlytics() {
    }

    public static void log(String message) {
        Log.i(TAG, message);
    }

    /** A key and value that the next crash reports carry. */
    public static void setString(String key, String value) {
        Log.i(TAG, key + " = " + value);
    }

    public static void logException(Throwable throwable) {
        Log.w(TAG, throwable);
    }
}
