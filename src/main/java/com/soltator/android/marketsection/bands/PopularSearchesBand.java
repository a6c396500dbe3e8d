/*
 * Turns the popular search presets adapter into a market band. load does no fetching: it only
 * posts the show-band analytics event with the band's position and tells the listener the section
 * is shown. The visible flag, switched by show and hide, makes the band contribute one item or
 * none, and refresh reapplies the price range to the current presets.
 */
package com.soltator.android.marketsection.bands;

import com.soltator.android.analytics.AnalyticsEvents;
import com.soltator.android.marketsection.MarketSectionEvents;
import com.soltator.android.marketsection.MarketSectionListener;
import com.soltator.android.wineexplorer.filter.PopularSearchAdapter;
import com.soltator.android.wineexplorer.presets.SearchPreset;

import java.io.Serializable;
import java.util.List;

public final class PopularSearchesBand extends PopularSearchAdapter implements BandControl {
    public boolean visible = true;

    public PopularSearchesBand(final com.yqritc.recyclerviewmultipleviewtypesadapter.DataBindAdapter parentAdapter,
                               final List<SearchPreset> presetSearches, final int countryCode) {
        super(parentAdapter, presetSearches, countryCode);
    }

    @Override
    public final synchronized void load(final MarketSectionListener listener) {
        MarketSectionEvents.postEventOfType(
                AnalyticsEvents.EventName.MARKET_SHOW_BAND,
                new Serializable[]{
                        "Band type", "Popular we searches",
                        "Position of the band", parentAdapter.getPosition(this, 0)
                });
        listener.onSectionShown();
    }

    @Override
    public final void cancel() {

    }

    @Override
    public final void refresh() {
        SearchPreset.applyPriceRange(items);
    }

    @Override
    public final void show() {
        visible = true;
    }

    @Override
    public final void hide() {
        visible = false;
    }

    @Override
    public final int getItemCount() {
        // Returns 1 when visible and 0 when hidden, so hiding removes the band's single row from
        // the parent list.
        return visible ? 1 : 0;
    }
}
