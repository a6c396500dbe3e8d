package com.android.soltator.adapter;

/** Limits shared by the collapsible list sections. */
public final class CellarSectionAdapter {

    /** Rows a collapsed section shows before "show all". */
    public static final int collapseThreshold = 5;

    private CellarSectionAdapter() {
    }
}
