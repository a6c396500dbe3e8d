package com.android.soltator.fragments;

import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.helper.ItemTouchHelper;

/**
 * Swipe-to-remove for the compare list. The last position, where the empty slot sits, cannot be
 * swiped.
 */
final class QuickCompareSwipeCallback extends ItemTouchHelper.SimpleCallback {

    final QuickCompareFragment fragment;

    QuickCompareSwipeCallback(QuickCompareFragment fragment) {
        // No drag directions; swipes up and down.
        super(0, ItemTouchHelper.UP | ItemTouchHelper.DOWN);
        this.fragment = fragment;
    }

    @Override
    public boolean isLongPressDragEnabled() {
        return false;
    }

    @Override
    public boolean onMove(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder, RecyclerView.ViewHolder target) {
        // Dragging is off, so items never move.
        return false;
    }

    @Override
    public int getSwipeDirs(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
        int itemCount = fragment.adapter.getItemCount();
        int viewPosition = viewHolder.getLayoutPosition();
        // The fragment keeps its empty QuickCompare(0L) slot at position itemCount - 1.
        if (viewPosition == itemCount - 1) {
            // Disable swiping for the last item.
            return 0;
        } else {
            // Otherwise call flags from super.
            return super.getSwipeDirs(recyclerView, viewHolder);
        }
    }

    @Override
    public void onSwiped(RecyclerView.ViewHolder viewHolder, int direction) {
        // Called when the item is swiped.
        int viewPosition = viewHolder.getLayoutPosition();

        fragment.adapter.removeItem(viewPosition);

        // Notify the adapter once the animation duration has passed.
        fragment.recyclerView.postDelayed(new QuickCompareNotifyRunnable(this), QuickCompareFragment.animationDuration);

        int size = fragment.adapter.getItemCount();
        // Example: 2 scans plus the slot leave size 3, which gives page 2. Otherwise only the
        // empty slot is left, and it is removed too.
        if (size > 1) {
            int currentPage = size - 1;
            fragment.callback.onPageSelected2(currentPage);
        } else {
            // No more items in the adapter,
            // remove the dummy item.
            fragment.adapter.removeItem(0);
            fragment.callback.onPageSelected2(0);
        }

        // Once the list is empty, no scan counts as pending and the parent is asked for the
        // gallery.
        if (fragment.adapter.getItemCount() == 0) {
            fragment.hasPendingScan = false;
            fragment.callback.onGalleryRequested();
        }
    }
}
