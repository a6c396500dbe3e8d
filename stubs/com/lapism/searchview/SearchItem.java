// Stands in for the lapism SearchView library's SearchItem (no registry here serves that library).
package com.lapism.searchview;

/** One suggestion row: an icon resource and its text. */
public class SearchItem {

    public int icon;
    public CharSequence text;

    public SearchItem(int icon, CharSequence text) {
        this.icon = icon;
        this.text = text;
    }
}
