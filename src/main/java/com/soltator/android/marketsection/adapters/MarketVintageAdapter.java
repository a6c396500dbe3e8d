/*
 * Feeds a market band of vintages, starting from an empty list handed to the shared similar-wines
 * adapter. View creation and binding both go through the base-class hooks overridden here. Each
 * created card gets a tap handler that logs a band action event and opens the vintage's details.
 * Each bind hides the before-price and name views and adds the user rating and price.
 */
package com.soltator.android.marketsection.adapters;

import android.app.Activity;
import android.support.v4.app.FragmentManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.android.soltator.MainApplication;
import com.android.soltator.activities.SimilarWineViewHolder;
import com.android.soltator.activities.SimilarWinesAdapter;
import com.android.soltator.databasemanager.vivinomodels.Vintage;
import com.android.soltator.helpers.NavigationHelper;
import com.android.soltator.helpers.ScreenSource;
import com.soltator.android.analytics.AnalyticsEvents;

import java.io.Serializable;
import java.util.ArrayList;

/**
 Adapter for market band vintages. 
 Translates logic and interactions of market bands from model to view.
 Registers events for analytics.
 */
public final class MarketVintageAdapter extends SimilarWinesAdapter {
    /**
     * Both RecyclerView callbacks route to the hooks overridden below, so the extra click and bind
     * steps run for every card.
     */
    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindPosition((SimilarWineViewHolder) holder, position);
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createWineViewHolder(parent, viewType);
    }

    /**
     * Only the activity is set here; the band name and position stay as the base class holds them.
     */
    public MarketVintageAdapter(Activity activity, FragmentManager fragmentManager) {
        super(new ArrayList<Vintage>(), ScreenSource.MARKET, fragmentManager);
        this.activity = activity;
    }

    /**
     * Names the band and its position for the analytics events, and uses the given source.
     */
    public MarketVintageAdapter(Activity activity, String bandName, int bandPosition, ScreenSource source, FragmentManager fragmentManager) {
        super(new ArrayList<Vintage>(), source, fragmentManager);
        this.activity = activity;
        this.bandName = bandName;
        this.bandPosition = bandPosition;
    }

    /**
     * The vintage is looked up from the adapter position at tap time, and when getVintage yields
     * null nothing is logged or opened. The event records the band name, the tapped position, the
     * band's position and a fixed labels layout; the details screen then opens from the market
     * source.
     */
    @Override public final SimilarWineViewHolder createWineViewHolder(ViewGroup parent, int viewType) {
        final SimilarWineViewHolder holder = super.createWineViewHolder(parent, viewType);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View v) {
                Vintage vintage = getVintage(holder.getAdapterPosition());
                if (vintage == null) return;
                MainApplication.getInstance().onSerializableEvent(
                AnalyticsEvents.EventName.MARKET_ACTION_BAND.code,
                new Serializable[]{
                "Band type", bandName,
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
     * The base bind runs first, so the hiding, rating and price steps below override what it set
     * instead of being overwritten by it.
     */
    @Override public final void bindPosition(SimilarWineViewHolder holder, int position) {
        super.bindPosition(holder, position);

        // Get vintage to bind
        final Vintage vintage = getVintage(position);
        if (vintage == null) return;

        // Reset before price
        holder.beforePrice.setVisibility(View.GONE);

        // Configure wine name
        holder.nameText.setVisibility(View.GONE);

        // Bind User Rating
        bindUserRating(activity, holder, vintage);

        // Bind price for vintage
        bindPriceAvailability(holder, vintage);
    }
}
