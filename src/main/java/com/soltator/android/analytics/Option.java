/*
 * Immutable choice with an id, a display title and a selected flag; the only constructor always
 * sets enabled to true.
 */
package com.soltator.android.analytics;

public final class Option {
    public final String id;
    public final String title;
    public final boolean enabled;
    public final boolean selected;

    public Option(String id, String title, boolean selected) {
        this.id = id;
        this.title = title;
        this.selected = selected;
        this.enabled = true;
    }
}
