/*
 * Feeds a purchase order's items to the four-slot bottle strip, reading the vintage, image URI and
 * bottle count for each position through OrderHistoryHelper. Every slot shows a count, never the
 * unavailable marker, and tapping a bottle image opens that vintage's details.
 */
package com.soltator.android.marketsection.adapters;

import android.app.Activity;
import android.content.Context;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.android.soltator.helpers.NavigationHelper;
import com.android.soltator.helpers.ScreenSource;
import com.android.soltator.jsonModels.PurchaseItem;
import com.android.soltator.restmanager.vivinomodels.VintageBackend;
import com.soltator.android.marketsection.orderhistory.OrderHistoryHelper;

import java.util.List;

public final class PurchaseItemBottleAdapter extends BottleStackAdapter {
    private final List<PurchaseItem> items;

    private PurchaseItem getItem(int position) {
        return this.items.get(position);
    }

    public PurchaseItemBottleAdapter(Context context, List<PurchaseItem> items) {
        super(context);
        this.items = items;
    }

    @Override
    protected int getCount() {
        return this.items.size();
    }

    @Override
    protected boolean showBottleCount(int position) {
        // Always true, so each shown item gets its count from getBottleCount.
        return true;
    }

    @Override
    protected VintageBackend getVintage(int position) {
        return getItem(position).vintage;
    }

    @Override
    protected int getBottleCount(int position) {
        return OrderHistoryHelper.getBottleCount(getItem(position));
    }

    @Override
    protected Uri getImageUri(int position) {
        return OrderHistoryHelper.getItemImageUri(getItem(position));
    }

    @Override
    public void bindViewHolder(final BottleViewHolder holder, int position) {
        super.bindViewHolder(holder, position);
        // A new listener replaces any previous one on every bind, so the tap follows the holder's
        // current item.
        holder.bottleImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Read at tap time rather than captured at bind, because the holder may have moved
                // since; NO_POSITION means it is being removed or updated, so the tap is ignored.
                int adapterPosition = holder.getAdapterPosition();
                if (adapterPosition == RecyclerView.NO_POSITION) {
                    return;
                }
                PurchaseItem item = getItem(adapterPosition);
                // Navigation needs an Activity; with any other context, or an item without a
                // vintage, the tap does nothing.
                if ((context instanceof Activity) && item.vintage != null) {
                    NavigationHelper.openVintageDetails((Activity) context, item.vintage.getId(), holder.bottleImage, ScreenSource.ORDER_HISTORY);
                }
            }
        });
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Casts and routes to the overriding bindViewHolder so that the click listener is
        // attached.
        bindViewHolder((BottleViewHolder) holder, position);
    }
}
