/*
 * Thin static wrappers over android.util.Log; warn and debug append each LogArg to the message as
 * ", key=value" before logging.
 */
package com.helpshift.util;

import android.util.Log;

import com.helpshift.logger.model.LogArg;

/** Writes support-library messages to the Android log. */
public final class Logger {

    private Logger() {
    }

    public static void error(String tag, String message, Throwable throwable) {
        Log.e(tag, message, throwable);
    }

    public static void warn(String tag, String message, Throwable throwable, LogArg[] args) {
        Log.w(tag, withArgs(message, args), throwable);
    }

    /** Logs the message with its arguments and the first of the throwables, if any. */
    public static void debug(String tag, String message, Throwable[] throwables, LogArg[] args) {
        // A null or empty array logs without a throwable, and any throwables after the first are
        // dropped.
        Throwable first = throwables != null && throwables.length > 0 ? throwables[0] : null;
        Log.d(tag, withArgs(message, args), first);
    }

    /**
     * For message "Fetched" and one arg count=3 this returns "Fetched, count=3"; null or empty
     * args return the message unchanged.
     */
    private static String withArgs(String message, LogArg[] args) {
        if (args == null || args.length == 0) {
            return message;
        }
        StringBuilder builder = new StringBuilder(message);
        for (LogArg arg : args) {
            builder.append(", ").append(arg);
        }
        return builder.toString();
    }
}
