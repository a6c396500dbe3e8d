/*
 * Membership levels whose toString gives a readable label.
 */
package com.android.soltator.jsonModels;

public enum Membership {
    UNKNOWN("Unknown"), FREE("Free"), PRO("Pro"), PREMIUM("Premium");

    private String string = null;

    Membership(String string) {
        this.string = string;
    }

    /**
     * Returns the label, for example "Pro" for PRO, not the constant name. It is final, so it
     * cannot be overridden.
     */
    public final String toString() {
        return this.string;
    }
}
