package com.helpshift.common;

/** String checks. */
public final class StringUtil {

    private StringUtil() {
    }

    /** True for null, empty or whitespace-only text. */
    public static boolean isEmpty(String text) {
        return text == null || text.trim().length() == 0;
    }
}
