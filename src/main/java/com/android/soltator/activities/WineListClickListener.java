/*
 * Click handler that asks the wine list activity to open its sort-and-filter screen.
 */
package com.android.soltator.activities;

import android.view.View;

final class WineListClickListener implements View.OnClickListener {

    private final BaseWineListActivity activity;

    WineListClickListener(BaseWineListActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        activity.openSortAndFilter();
    }
}
