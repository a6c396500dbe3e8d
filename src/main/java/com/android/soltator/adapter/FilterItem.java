/*
 * Holds one option's title, count, icon, checked state and serializable value; the constructor
 * sets only the title and value.
 */
package com.android.soltator.adapter;

import android.graphics.drawable.Drawable;

import java.io.Serializable;

/** One selectable option of a sort-and-filter list. */
public class FilterItem {

    public String title;
    public int count;
    public Drawable iconDrawable;
    public Integer iconResId;
    public boolean checked;
    public Serializable value;

    public FilterItem(String title, Serializable value) {
        this.title = title;
        this.value = value;
    }
}
