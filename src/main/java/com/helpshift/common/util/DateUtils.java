package com.helpshift.common.util;

import com.helpshift.network.ServiceLocator;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

/** Timestamps of conversation messages. */
public final class DateUtils {
    /** Format of the time shown under a message. */
    public static final SimpleDateFormat displayFormat =
            new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'", Locale.US);

    static {
        displayFormat.setTimeZone(TimeZone.getTimeZone("UTC"));
    }

    private DateUtils() {
    }

    /** The current time as a message timestamp (UTC). */
    public static String getTimestamp(ServiceLocator serviceLocator) {
        synchronized (displayFormat) {
            return displayFormat.format(new Date());
        }
    }
}
