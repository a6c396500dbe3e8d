package com.helpshift.support.model;

/** A text row given either as a string resource id (non-zero) or as a plain title. */
public final class ListItem {
    private final String title;
    private final int titleResId;

    public ListItem(String title, int titleResId) {
        this.title = title;
        this.titleResId = titleResId;
    }

    public String getTitle() {
        return title;
    }

    public int getTitleResId() {
        return titleResId;
    }
}
