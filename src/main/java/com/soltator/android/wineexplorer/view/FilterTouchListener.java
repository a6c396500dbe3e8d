/*
 * Forwards each finished touch on a view to the filter view's selection callback, reading that
 * callback at every touch so a null one is skipped.
 */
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
        // The callback fires once per finished touch.
        if (filterView.callback != null && MotionEvent.ACTION_UP == event.getAction()) {
            filterView.callback.onFiltersChanged();
        }

        // Returning false leaves the event unconsumed, so the view still handles it normally.
        return false;
    }
}
