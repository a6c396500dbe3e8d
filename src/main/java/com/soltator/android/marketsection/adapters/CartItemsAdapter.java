/*
 * Supplies cart line items to a bottle-stack list. The base adapter asks by position for the
 * count, vintage, bottle count, whether to show that count, and an image, and each answer is read
 * from the matching item in the list passed in. Binding also makes a tap on the bottle image open
 * that vintage's details screen, marked as coming from the cart overview.
 */
package com.soltator.android.marketsection.adapters;

import android.app.Activity;
import android.content.Context;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.android.soltator.helpers.NavigationHelper;
import com.android.soltator.helpers.ScreenSource;
import com.android.soltator.jsonModels.VintageHelper;
import com.android.soltator.restmanager.vivinomodels.CartItemBackend;
import com.android.soltator.restmanager.vivinomodels.VintageBackend;

import java.util.List;

public final class CartItemsAdapter extends BottleStackAdapter {
    /**
     * The list is kept as passed in, so later changes to it show up in every per-position answer
     * below.
     */
    private final List<CartItemBackend> items;

    public CartItemsAdapter(Context context, List<CartItemBackend> items) {
        super(context);
        this.items = items;
    }

    @Override protected final int getCount() {
        return this.items.size();
    }

    @Override protected final VintageBackend getVintage(int position) {
        return getItem(position).vintage;
    }

    /**
     * The bottle count is shown only for items whose valid flag is set.
     */
    @Override protected final boolean showBottleCount(int position) {
        return getItem(position).valid;
    }

    @Override protected final int getBottleCount(int position) {
        return getItem(position).bottle_count;
    }

    /**
     * A stored seen image takes priority; otherwise the URL is built from the item's vintage.
     */
    @Override protected final Uri getImageUri(int position) {
        CartItemBackend cartItemBackend = getItem(position);

        if (cartItemBackend.seen_image != null) {
            return cartItemBackend.seen_image;
        }

        return VintageHelper.getImageUrl(cartItemBackend.vintage);
    }

    private CartItemBackend getItem(int position) {
        return this.items.get(position);
    }

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindViewHolder((BottleViewHolder) holder, position);
    }

    /**
     * The base binding runs first. The listener is then set again on each bind, replacing the one
     * left from the holder's previous position.
     */
    @Override public final void bindViewHolder(final BottleViewHolder viewHolder, final int position) {
        super.bindViewHolder(viewHolder, position);
        viewHolder.bottleImage.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View v) {
                // The position is read when the tap happens, not captured at bind time, so moves
                // since binding are followed. NO_POSITION means the holder is no longer tied to an
                // item.
                int positionHolder = viewHolder.getAdapterPosition();
                if (positionHolder == RecyclerView.NO_POSITION) {
                    return;
                }
                CartItemBackend cartItemBackend = CartItemsAdapter.this.getItem(positionHolder);
                Context context = CartItemsAdapter.this.context;
                // Navigation needs an Activity for the shared image view. With any other context,
                // or an item without a vintage, the tap does nothing.
                if (context instanceof Activity) {
                    if (cartItemBackend.vintage != null) {
                        NavigationHelper.openVintageDetails((Activity) context, cartItemBackend.vintage.getId(), viewHolder.bottleImage, ScreenSource.CART_OVERVIEW);
                    }
                }
            }
        });
    }
}
