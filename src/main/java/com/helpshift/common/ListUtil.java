/*
 * Lets callers treat a null list the same as an empty one.
 */
package com.helpshift.common;

import java.util.List;

/** List checks. */
public final class ListUtil {

    private ListUtil() {
    }

    public static boolean isEmpty(List<?> list) {
        return list == null || list.isEmpty();
    }
}
