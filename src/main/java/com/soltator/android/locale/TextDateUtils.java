/*
 * Joins lists into text after dropping null elements, and formats dates as ISO 8601 strings in
 * UTC.
 */
package com.soltator.android.locale;

import android.text.TextUtils;

import java.text.SimpleDateFormat;
import java.util.Collections;
import java.util.Date;
import java.util.LinkedList;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;

public class TextDateUtils {

    /**
     * Uses ", " as the separator, so a list of a, null, b gives "a, b".
     */
    public static String joinWithoutNulls(List texts) {
        return joinWithoutNulls(", ", texts);
    }

    /**
     * A list that allows removal loses its nulls in place, so the caller's list changes; one whose
     * removeAll throws is copied first and only the copy is changed.
     */
    public static String joinWithoutNulls(CharSequence charSequence, List texts) {
        try {
            removeNulls(texts);
        } catch (Exception e) {
            // The list may not support removal, so a copy is used
            List copy = new LinkedList<>(texts);
            removeNulls(copy);
            texts = copy;
        }
        return TextUtils.join(charSequence, texts);
    }

    private static void removeNulls(List stringList) {
        stringList.removeAll(Collections.singleton(null));
    }

    public static String getISO8601Date() {
        return getISO8601Date(new Date());
    }

    /**
     * @param date Date to format
     * @return The date as ISO8601 string date in UTC
     */
    public static String getISO8601Date(Date date) {
        final TimeZone tz = TimeZone.getTimeZone("UTC");
        // A new formatter is made per call because SimpleDateFormat isn't thread-safe. Locale.US
        // keeps the digits ASCII on any device, and milliseconds are dropped.
        SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss'Z'", Locale.US);
        df.setTimeZone(tz);
        return df.format(date);
    }
}
