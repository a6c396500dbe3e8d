/*
 * Receives debounced search text and stores the query on the wine list activity. It then runs
 * refreshFilterResults on the UI thread, whichever thread delivered the callback.
 */
package com.android.soltator.activities;

import com.soltator.android.locale.DebouncedAction;

final class WineListTextListener implements DebouncedAction.Callback {

    private final BaseWineListActivity activity;

    WineListTextListener(BaseWineListActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onDebounced(String newQuery) {
        activity.searchQuery = newQuery;

        activity.runOnUiThread(() -> activity.refreshFilterResults());
    }
}
