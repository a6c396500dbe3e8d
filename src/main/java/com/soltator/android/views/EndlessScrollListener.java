package com.soltator.android.views;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.widget.AbsListView;

/**
 * Pagination trigger for both RecyclerView and AbsListView. After it fires once, it stays quiet
 * until onItemsReceived, onTotalItemsLoaded, resetLoading or reset clears the loading flag.
 */
public class EndlessScrollListener extends RecyclerView.OnScrollListener implements AbsListView.OnScrollListener
{
    public interface OnLoadMoreListener
    {
        /**
         * @param page page index or cursor of the next items to load
         */
        void onLoadMore(long page);
    }

    /**
     * Amount of pages received.
     */
    private int currentPage;

    /**
     * Set true once no further pages are expected. Persisted together with the current page.
     */
    protected boolean lastPageReached;

    /**
     * Set true when a loading job is running. Ensures that only one loading job is run
     */
    protected boolean loading;

    protected final OnLoadMoreListener callback;

    public int pageSize;

    /**
     * Endless scroll listener that loads more items when the end is reached
     *
     * @param state is used internally to restore the currentPage and isLastPageReached fields on
     *              screen-rotation.
     */
    public EndlessScrollListener(OnLoadMoreListener callback, Bundle state)
    {
        this.callback = callback;

        // Restores state only when the page key exists. saveState writes nothing while currentPage
        // is 0, so a fresh state starts at page 0 with no last page.
        if (state != null && state.containsKey("arg_current_page")) {
            this.currentPage = state.getInt("arg_current_page");
            this.lastPageReached = state.getBoolean("arg_is_last_page");
        }
    }

    @Override
    public void onScrolled(RecyclerView view, int dx, int dy)
    {
        final RecyclerView.LayoutManager layoutManager = view.getLayoutManager();
        int itemCount = layoutManager.getItemCount();
        int visibleItemCount = layoutManager.getChildCount();
        int firstVisibleItem = 0;

        if (layoutManager instanceof LinearLayoutManager) {
            firstVisibleItem = ((LinearLayoutManager) layoutManager).findFirstVisibleItemPosition();
        }

        if (shouldLoadMore(itemCount, visibleItemCount, firstVisibleItem)) {
            loadMore();
        }
    }

    /**
     * Loads only when no load is running, the end is not reached, and firstVisibleItem is at least
     * one page size. With the default size of 20, a value of 19 does not load and 20 does.
     */
    protected boolean shouldLoadMore(int itemCount, int visibleItemCount, int firstVisibleItem)
    {
        return !loading
                && !lastPageReached
                && (itemCount + visibleItemCount) >= firstVisibleItem
                && visibleItemCount >= 0
                && firstVisibleItem >= getPageSize();
    }

    protected void loadMore()
    {
        // Set before the callback, so a scroll event raised during onLoadMore cannot request the
        // same page twice. The number passed is the count of pages received, so the first request
        // is page 0.
        loading = true;
        callback.onLoadMore(currentPage);
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState)
    {
    }

    @Override
    public void onScrollStateChanged(RecyclerView view, int newState)
    {
    }

    @Override
    public void onScroll(AbsListView absListView, int totalItemCount, int pastVisibleItems, int visibleItemCount)
    {
        if (shouldLoadMore(pastVisibleItems, visibleItemCount, totalItemCount)) {
            loadMore();
        }
    }

    /**
     * Call after all items have been received. Expects totalItemCount to receive the total number of items rather
     * than items loaded.
     *
     * @param totalItemCount items server or database received.
     */
    public final void onTotalItemsLoaded(int totalItemCount)
    {
        // Ceiling division: 45 items with a page size of 20 gives 2 + 1 = 3 pages. The page being
        // completed is currentPage + 1, so the last page is marked when currentPage was 2.
        final int expectedPageCount = totalItemCount / getPageSize() + (totalItemCount % getPageSize() > 0 ? 1 : 0);
        if (expectedPageCount == currentPage + 1) {
            lastPageReached = true;
        }
        currentPage++;
        loading = false;
    }

    /**
     * Call after paged items have been received.
     *
     * @param receivedItemCount items server or database received.
     */
    public final void onItemsReceived(int receivedItemCount)
    {
        // A short page, including an empty one, ends paging. A full final page leads to one more
        // request, which then returns fewer items and sets the flag.
        if (receivedItemCount < getPageSize()) {
            lastPageReached = true;
        }
        currentPage++;
        loading = false;
    }

    /**
     * Clears the loading flag without advancing the current page.
     */
    public final void resetLoading()
    {
        loading = false;
    }

    /**
     * Returns to the initial state, so the next scroll trigger requests page 0 again.
     */
    public final void reset()
    {
        loading = false;
        lastPageReached = false;
        currentPage = 0;
    }

    public final void saveState(Bundle state)
    {
        // Nothing is saved on page 0, which matches the containsKey check in the constructor.
        if (currentPage != 0) {
            state.putInt("arg_current_page", currentPage);
            state.putBoolean("arg_is_last_page", lastPageReached);
        }
    }

    public final int getPageSize()
    {
        // A pageSize of 0, the field default, falls back to 20.
        return pageSize != 0 ? pageSize : 20;
    }
}
