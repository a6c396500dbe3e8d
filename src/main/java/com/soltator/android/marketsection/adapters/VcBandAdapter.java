/*
 * Supplies a market band of vintages that always reports a fixed band label in its analytics. It
 * starts empty with the market source. Tapping a card's wine container posts a band action event
 * and opens the vintage's details, and binding adds the price to the base bind.
 */
package com.soltator.android.marketsection.adapters;

import android.app.Activity;
import android.support.v4.app.FragmentManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.android.soltator.activities.SimilarWineViewHolder;
import com.android.soltator.activities.SimilarWinesAdapter;
import com.android.soltator.databasemanager.vivinomodels.Vintage;
import com.android.soltator.helpers.NavigationHelper;
import com.android.soltator.helpers.ScreenSource;
import com.soltator.android.analytics.AnalyticsEvents;
import com.soltator.android.marketsection.MarketSectionEvents;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public final class VcBandAdapter extends SimilarWinesAdapter {
    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindPosition((SimilarWineViewHolder) holder, position);
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createWineViewHolder(parent, viewType);
    }

    /**
     * The public constructor always starts from a new empty list and goes through the private one.
     */
    public VcBandAdapter(Activity activity, FragmentManager fragmentManager) {
        this(new ArrayList<Vintage>(), activity, fragmentManager);
    }

    private VcBandAdapter(List<Vintage> absVintages, Activity activity, FragmentManager fragmentManager) {
        super(absVintages, ScreenSource.MARKET, fragmentManager);
        this.activity = activity;
    }

    @Override public final SimilarWineViewHolder createWineViewHolder(ViewGroup parent, int viewType) {
        final SimilarWineViewHolder holder = super.createWineViewHolder(parent, viewType);
        // The listener sits on the wine container rather than the whole item view. A null vintage
        // at tap time ends the tap before anything is logged.
        holder.wineItemContainer.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View v) {
                Vintage vintage = getVintage(holder.getAdapterPosition());
                if (vintage == null) return;
                // Posted through MarketSectionEvents by event type, with a fixed band type label
                // instead of the band name.
                MarketSectionEvents.postEventOfType(AnalyticsEvents.EventName.MARKET_ACTION_BAND,
                        new Serializable[]{
                                "Band type", "VC specific",
                                "Action", "Open vintage",
                                "Position in band", holder.getAdapterPosition(),
                                "Position of the band", bandPosition,
                                "Layout", "Labels"}
                );
                NavigationHelper.openVintageDetails(activity, vintage.getId(), holder.wineImage, ScreenSource.MARKET);
            }
        });
        return holder;
    }

    /**
     * The base bind runs first, and the price is added only when a vintage exists at the position.
     */
    @Override public final void bindPosition(SimilarWineViewHolder holder, final int position) {
        super.bindPosition(holder, position);

        // Get vintage to bind
        final Vintage vintage = getVintage(position);
        if (vintage == null) return;

        // Bind price for vintage
        bindPriceAvailability(holder, vintage);
    }
}
