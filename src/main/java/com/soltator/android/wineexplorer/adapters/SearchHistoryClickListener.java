/*
 * Starts a saved search again when its history row is tapped. The search captured at bind time is
 * passed, with the row's context, to WineExplorerFragment.startSearch. A new listener is set on
 * every bind, so a recycled row always starts the search it currently shows.
 */
package com.soltator.android.wineexplorer.adapters;

import android.view.View;

import com.android.soltator.databasemanager.vivinomodels.WineExplorerSearch;
import com.soltator.android.wineexplorer.fragments.WineExplorerFragment;

final class SearchHistoryClickListener implements View.OnClickListener {
    final SearchHistoryAdapter adapter;
    final SearchHistoryAdapter.SearchHistoryViewHolder holder;
    final WineExplorerSearch search;

    SearchHistoryClickListener(final SearchHistoryAdapter searchHistoryAdapter, final SearchHistoryAdapter.SearchHistoryViewHolder searchHistoryViewHolder,
                               final WineExplorerSearch wineExplorerSearch) {
        adapter = searchHistoryAdapter;
        holder = searchHistoryViewHolder;
        search = wineExplorerSearch;
    }

    @Override
    public void onClick(View v) {
        WineExplorerFragment.startSearch(holder.itemView.getContext(), search);
    }
}
