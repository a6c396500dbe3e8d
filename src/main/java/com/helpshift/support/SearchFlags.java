/*
 * Holds global on/off flags in one static EnumSet guarded by the class lock, so reads and writes
 * from any thread see a consistent set.
 */
package com.helpshift.support;

import java.util.EnumSet;
import java.util.Set;

/** Process-wide switches for the search screens; all start off. */
public final class SearchFlags {

    public enum Flag {
        SEARCH_FLAG
    }

    private static final Set<Flag> enabled = EnumSet.noneOf(Flag.class);

    private SearchFlags() {
    }

    public static synchronized boolean isEnabled(Flag flag) {
        return enabled.contains(flag);
    }

    public static synchronized void setEnabled(Flag flag, boolean on) {
        // Setting a flag to the state it already has changes nothing.
        if (on) {
            enabled.add(flag);
        } else {
            enabled.remove(flag);
        }
    }
}
