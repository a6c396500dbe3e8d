/*
 * Runnable that the tasting note scroll listener posts after the list goes idle and has been
 * rebound at wrap-content height. It then fixes the list's height to the last visible note's
 * height plus 60 pixels.
 */
package com.android.soltator.winedetails;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

// Resizes the tasting note list to the height of the visible note
final class ScrollHeightUpdater implements Runnable {
    /**
     * The holder's tasting note list supplies the layout manager. recyclerView is the same list,
     * passed in by the listener.
     */
    private final CriticReviewViewHolder holder;
    private final RecyclerView recyclerView;

    ScrollHeightUpdater(CriticReviewViewHolder holder, RecyclerView recyclerView) {
        this.holder = holder;
        this.recyclerView = recyclerView;
    }

    @Override
    public final void run() {
        int lastVisiblePosition = ((LinearLayoutManager) this.holder.tastingNotesRecycler.getLayoutManager()).findLastVisibleItemPosition();
        View view = ((CriticReviewViewHolder.TastingNoteAdapter.TastingNoteViewHolder) this.recyclerView.findViewHolderForAdapterPosition(lastVisiblePosition)).itemView;
        // The height is in pixels, with 60 added on top of the item's own height.
        int height = view.getHeight() + 60;
        ViewGroup.LayoutParams layoutParams = this.recyclerView.getLayoutParams();
        layoutParams.height = height;
        this.recyclerView.setLayoutParams(layoutParams);
    }
}
