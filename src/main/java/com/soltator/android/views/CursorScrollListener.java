/*
 * Cursor-based variant of the endless scroll listener: it hands the stored cursor, not a page
 * count, to the load-more callback. It expects setCursor after each batch to clear the loading
 * flag.
 */
package com.soltator.android.views;

import android.os.Bundle;

public final class CursorScrollListener extends EndlessScrollListener
{
    private long cursor;

    public CursorScrollListener(EndlessScrollListener.OnLoadMoreListener callback, Bundle state)
    {
        super(callback, state);
    }

    @Override
    protected final boolean shouldLoadMore(int itemCount, int visibleItemCount, int firstVisibleItem) {
        // Unlike the base class, the position threshold here is 1, not the page size, so a load
        // fires once the list scrolls past its first item.
        return !loading
            && !lastPageReached
            && (itemCount + visibleItemCount) >= firstVisibleItem
            && visibleItemCount >= 0
            && firstVisibleItem > 0;
    }

    @Override
    protected final void loadMore()
    {
        loading = true;
        callback.onLoadMore(cursor);
    }

    public final void setCursor(int itemCount, long cursor) {
        // An empty batch marks the end, so later scrolls stop requesting more.
        if (itemCount == 0) {
            lastPageReached = true;
        }
        this.cursor = cursor;
        loading = false;
    }
}
