package com.helpshift.common.format;

import java.text.SimpleDateFormat;
import java.util.Locale;

/** Date formats of the conversation screen. */
public final class DateFormats {
    /** Day shown by date separators, e.g. "Monday, March 02, 2026"; it can be parsed back. */
    public static final SimpleDateFormat separatorDateFormat =
            new SimpleDateFormat("EEEE, MMMM dd, yyyy", Locale.getDefault());

    private DateFormats() {
    }
}
