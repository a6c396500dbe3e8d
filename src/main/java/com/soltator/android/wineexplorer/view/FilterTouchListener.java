package com.soltator.android.wineexplorer.view;

import android.view.MotionEvent;
import android.view.View;

public final class FilterTouchListener
        implements android.view.View.OnTouchListener {

    final WineExplorerFilterView filterView;

    public FilterTouchListener(WineExplorerFilterView filterView) {
        this.filterView = filterView;
    }

    @Override
    public final boolean onTouch(final View v, final MotionEvent event) {
        // Action 1 is MotionEvent.ACTION_UP, so the callback fires once per finished touch.
        if (filterView.callback != null && 1 == event.getAction()) {
            filterView.callback.onFiltersChanged();
        }

        // Returning false leaves the event for the view's own handling.
        return false;
    }
}
