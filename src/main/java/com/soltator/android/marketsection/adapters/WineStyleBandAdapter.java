/*
 * Supplies a wine style band of vintages, with the screen source and analytics event id chosen by
 * the caller. A tap opens the vintage's details and then logs the event with the style owner id.
 * Binding adds the price to the base bind.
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

public final class WineStyleBandAdapter extends SimilarWinesAdapter {
    /**
     * These starting values are replaced by the class's only constructor, so the caller's event id
     * and source are always the ones used.
     */
    private int actionId = AnalyticsEvents.EventName.MARKET_ACTION_BAND.code;

    private ScreenSource source = ScreenSource.MARKET;

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindPosition((SimilarWineViewHolder) holder, position);
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createWineViewHolder(parent, viewType);
    }

    public WineStyleBandAdapter(Activity activity, FragmentManager fragmentManager, final ScreenSource source, int actionId) {
        super(new ArrayList(), source, fragmentManager);
        this.activity = activity;
        this.source = source;
        this.actionId = actionId;
    }

    @Override public final SimilarWineViewHolder createWineViewHolder(ViewGroup parent, int viewType) {
        final SimilarWineViewHolder holder = super.createWineViewHolder(parent, viewType);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            // Here navigation starts before the event is posted. The event adds Style_id from the
            // inherited ownerId and reads the tapped position again from the holder.
            @Override public void onClick(View v) {
                Vintage vintage = getVintage(holder.getAdapterPosition());
                if (vintage == null) return;
                NavigationHelper.openVintageDetails(activity, vintage.getId(), holder.wineImage, source);

                MarketSectionEvents.postEvent(actionId,
                        new Serializable[]{
                                "Band type", bandName,
                                "Action", "Open Vintage",
                                "Position in band", holder.getAdapterPosition(),
                                "Style_id", ownerId,
                                "Position of the band", bandPosition,
                                "Layout", "Labels"});

            }
        });
        return holder;
    }


    /**Binding*/

    @Override public final void bindPosition(SimilarWineViewHolder holder, final int position) {
        // The base bind runs first, and the price is added only when a vintage exists at the
        // position.
        super.bindPosition(holder, position);

        // Get vintage to bind
        final Vintage vintage = getVintage(position);
        if (vintage == null) return;

        // Bind price for vintage
        bindPriceAvailability(holder, vintage);
    }
}
