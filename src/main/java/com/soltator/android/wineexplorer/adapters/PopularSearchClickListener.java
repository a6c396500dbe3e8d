/*
 * Handles a tap on a popular-search card. It first sends one analytics event chosen by the
 * adapter's type, then always starts the preset's search from the card's context. The adapter,
 * preset and holder are captured when the row binds. The adapter's type and bandPosition are read
 * only when the click happens, so later changes to them take effect.
 */
package com.soltator.android.wineexplorer.adapters;

import android.view.View;

import com.android.soltator.databasemanager.vivinomodels.WineExplorerSearch;
import com.soltator.android.wineexplorer.ExplorerAnalytics;
import com.soltator.android.wineexplorer.fragments.WineExplorerFragment;
import com.soltator.android.wineexplorer.presets.SearchPreset;

final class PopularSearchClickListener
    implements View.OnClickListener {

    final PopularSearchAdapter                       adapter;
    final SearchPreset                               preset;
    final PopularSearchAdapter.PopularSearchViewHolder holder;

    PopularSearchClickListener(final PopularSearchAdapter popularSearchAdapter, final SearchPreset searchPreset,
        final PopularSearchAdapter.PopularSearchViewHolder popularSearchViewHolder) {
        adapter = popularSearchAdapter;
        preset = searchPreset;
        holder = popularSearchViewHolder;
    }

    @Override
    public void onClick(View v) {
        // Only the analytics event differs between cases. A type matching no constant sends
        // nothing but still reaches the search start below.
        switch (adapter.type) {
            case PopularSearchAdapter.ActionType.ACTION_PROMO_CARD:
                ExplorerAnalytics
                        .trackEvent(ExplorerAnalytics.ExplorerEvent.HOME_PROMO_CARD_ACTION, "Type",
                                "Popular WE Searches", "Action", "Open");
                break;
            case PopularSearchAdapter.ActionType.ACTION_FIND_WINES:
                // Every filter of the preset is reported, and list filters are joined into single
                // values by joinValues.
                WineExplorerSearch search = preset.search;
                ExplorerAnalytics.trackEvent(ExplorerAnalytics.ExplorerEvent.EXPLORE_BUTTON_FIND_WINES,

                        "Wine type", ExplorerAnalytics.joinValues(search.getWine_types()),
                        "Price range min", search.getPrice_range_minimum(),
                        "Price range max", search.getPrice_range_maximum(),
                        "Average rating", search.getAverage_rating(),
                        "Styles", ExplorerAnalytics.joinValues(search.getWine_style_ids()),
                        "Grapes", ExplorerAnalytics.joinValues(search.getGrape_ids()),
                        "Countries", ExplorerAnalytics.joinValues(search.getCountry_codes()),
                        "Food pairing", ExplorerAnalytics.joinValues(search.getFood_pairing_ids()),
                        "Vintages", ExplorerAnalytics.joinValues(search.getWine_years()),
                        "From", "Popular Searches");
                break;
            case PopularSearchAdapter.ActionType.ACTION_LANDING_PAGE:
                ExplorerAnalytics.trackEvent(ExplorerAnalytics.ExplorerEvent.VC_Landing_Page_Button_Popular_Search);
                break;
            case PopularSearchAdapter.ActionType.ACTION_BAND:
                // getAdapterPosition() is read at click time, so the reported position follows the
                // row's current place in the list.
                ExplorerAnalytics.trackEvent(ExplorerAnalytics.ExplorerEvent.MARKET_ACTION_BAND,
                    "Band type", "Poplar we searches",
                    "Action", "Open we search", "Name", holder.itemView.getContext().getString(preset.titleResId),
                    "Position in band", holder.getAdapterPosition(),
                    "Position of the band", adapter.bandPosition);
                break;
            default:
                break;
        }

        // Runs after the switch for every type, so any event is sent before the search starts.
        WineExplorerFragment.startSearch(holder.itemView.getContext(), preset.search);
    }
}
