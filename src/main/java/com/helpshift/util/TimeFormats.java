package com.helpshift.util;

import java.text.SimpleDateFormat;
import java.util.Locale;
import java.util.TimeZone;

/** Date formats used when sending values: dates go out as UTC ISO-8601 with milliseconds. */
public final class TimeFormats {
    public static final SimpleDateFormat dateFormat;

    static {
        dateFormat = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'", Locale.US);
        dateFormat.setTimeZone(TimeZone.getTimeZone("UTC"));
    }

    private TimeFormats() {
    }
}
