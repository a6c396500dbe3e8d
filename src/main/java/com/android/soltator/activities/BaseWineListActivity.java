package com.android.soltator.activities;

import android.view.View;

import com.soltator.android.activities.BaseActivity;
import com.soltator.android.locale.DebouncedAction;

/**
 * Base of the wine list screens: a search field whose query is applied after typing pauses, and
 * a button that opens sorting and filtering. Subclasses show the results.
 */
public abstract class BaseWineListActivity extends BaseActivity {

    /** Typing pause, in milliseconds, after which the query is applied. */
    private static final long SEARCH_DELAY_MS = 300;

    /** The query the list is filtered by; null or empty shows everything. */
    public String searchQuery;

    private DebouncedAction searchAction;

    /** Passes the text typed in the search field on; with force it is applied at once. */
    protected void onSearchTextChanged(String query, boolean force) {
        if (searchAction == null) {
            searchAction = new DebouncedAction(SEARCH_DELAY_MS, new WineListTextListener(this));
        }
        searchAction.debounce(query, force);
    }

    /** Makes the view open sorting and filtering when tapped. */
    protected void bindSortButton(View sortButton) {
        sortButton.setOnClickListener(new WineListClickListener(this));
    }

    /** Opens sorting and filtering for the list. */
    public abstract void openSortAndFilter();

    /** Shows the results for the current searchQuery and filters. Runs on the UI thread. */
    public abstract void refreshFilterResults();
}
