package com.helpshift.support;

/** A group of help articles, shown by its title. */
public final class Section {
    public final String id;
    public final String title;

    public Section(String id, String title) {
        this.id = id;
        this.title = title;
    }
}
