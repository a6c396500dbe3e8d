/*
 * Works like the other band adapters, but the caller chooses the analytics event id and the screen
 * source. A tap logs that event with band details, works out whether the vintage counts as
 * discounted, and opens its details with the filter id and checkout price held by the base
 * adapter. Binding adds only the price to the base bind.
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
import com.android.soltator.databasemanager.vivinomodels.PriceAvailability;
import com.android.soltator.databasemanager.vivinomodels.Vintage;
import com.android.soltator.helpers.NavigationHelper;
import com.android.soltator.helpers.ScreenSource;
import com.android.soltator.jsonModels.CheckoutPrice;

import java.io.Serializable;
import java.util.ArrayList;

public class TrackedVintageBandAdapter extends SimilarWinesAdapter {
    /**
     * Event id logged on taps in place of a fixed band event.
     */
    private int actionId;
    /**
     * Kept here as well as passed to the base class, because the tap handler compares it and
     * forwards it to navigation.
     */
    private ScreenSource source;

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindPosition((SimilarWineViewHolder) holder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createWineViewHolder(parent, viewType);
    }

    public TrackedVintageBandAdapter(Activity activity, final String bandName, int action, final ScreenSource source, FragmentManager fragmentManager) {
        super(new ArrayList(), source, fragmentManager);
        this.activity = activity;
        this.bandName = bandName;
        this.actionId = action;
        this.source = source;
    }

    @Override public final SimilarWineViewHolder createWineViewHolder(ViewGroup parent, int viewType) {
        final SimilarWineViewHolder holder = super.createWineViewHolder(parent, viewType);

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View v) {
                // The position is only known once the holder is bound
                final Vintage vintage = getVintage(holder.getAdapterPosition());
                if (vintage == null) {
                    return;
                }

                MainApplication.getInstance().onSerializableEvent(
                        actionId,
                        new Serializable[]{
                                "Band type", bandName,
                                "Action", "Open vintage",
                                "Position in band", holder.getAdapterPosition(),
                                "Position of the band", bandPosition,
                                "Layout", "Labels"}
                );

                boolean onDiscount = false;

                // The discount flag is worked out only for the market source, and only when a
                // price availability exists. It is true when the market price exists with
                // discounted_from above zero, or when the band name equals one fixed label;
                // otherwise it stays false. For example, discounted_from 0 in any other band gives
                // false.
                if (ScreenSource.MARKET.equals(source)) {
                    PriceAvailability priceAvailability = vintage.getPriceAvailability();
                    if (priceAvailability != null) {
                        onDiscount = (priceAvailability.getMarketPrice() != null && priceAvailability.getMarketPrice().getDiscounted_from() > 0) || "Found by Acme price agent".equals(bandName);
                    }
                }

                // The checkout price is looked up by vintage id in the base adapter's
                // checkoutPrices, and the filter id comes from the base adapter too.
                NavigationHelper.openVintageDetails(activity, vintage.getId(), holder.wineImage, source, vintageFilterId, checkoutPrices.get(vintage.getId()), onDiscount);
            }
        });
        return holder;
    }

    /**
     * After the base bind, only the price is added. A null vintage leaves the base result
     * unchanged.
     */
    @Override public void bindPosition(SimilarWineViewHolder holder, int position) {
        super.bindPosition(holder, position);

        // Get vintage to bind
        final Vintage vintage = getVintage(position);
        if (vintage == null) return;

        // Bind price for vintage
        bindPriceAvailability(holder, vintage);
    }
}
