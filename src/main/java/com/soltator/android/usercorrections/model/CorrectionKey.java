/*
 * An immutable pair of a text and a selected flag, both fixed by the constructor.
 */
package com.soltator.android.usercorrections.model;

public final class CorrectionKey {

    public final String text;
    public final boolean selected;

    public CorrectionKey(String text, boolean selected) {
        this.text = text;
        this.selected = selected;
    }
}
