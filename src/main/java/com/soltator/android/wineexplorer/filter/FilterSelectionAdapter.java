package com.soltator.android.wineexplorer.filter;

/** Holds the callback of the basic filter's selection. */
public final class FilterSelectionAdapter {

    public interface FilterSelectionListener {
        void onFiltersChanged();
    }

    private FilterSelectionAdapter() {
    }
}
