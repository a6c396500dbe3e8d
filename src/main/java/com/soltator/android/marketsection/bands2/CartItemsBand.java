/*
 * Renders a cart's items as rows of a RecyclerView band, optionally followed by extra vintages
 * given by id. The row count is the number of cart items plus the number of extra ids, or 0 when
 * the cart has no item list. bindViewHolder maps a position first to valid items, then to invalid
 * ones, then to extra vintages loaded from the local database. One remove dialog and one
 * quantities map are shared by all rows, and setCart swaps the cart and redraws the band.
 */
package com.soltator.android.marketsection.bands2;

import android.app.Activity;
import android.support.v4.app.FragmentManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.android.soltator.databasemanager.SoltatorDatabaseHelper;
import com.android.soltator.databasemanager.vivinomodels.Vintage;
import com.android.soltator.fragments.QuantityPickerBottomSheetDialogFragment;
import com.android.soltator.helpers.CartUtils;
import com.android.soltator.helpers.VintageDetailsClickListener;
import com.android.soltator.jsonModels.VintageHelper;
import com.android.soltator.restmanager.vivinomodels.CartBackend;
import com.android.soltator.restmanager.vivinomodels.CartItemBackend;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;
import com.soltator.android.marketsection.MarketSectionListener;
import com.soltator.android.marketsection.bands.BaseBand;
import com.soltator.android.views.ImageTransforms;
import com.soltator.android.views.R;

import java.util.HashMap;
import java.util.List;

public class CartItemsBand extends BaseBand {
    private static String TAG = "e";
    private final Activity activity;
    private CartUtils.CartListener callback;
    private FragmentManager fragmentManager;
    protected CartBackend cart;
    private QuantityPickerBottomSheetDialogFragment.AddToCartListener quantityListener;
    private final CartUtils.VintageRemovedListener itemListener;
    /**
     * Holds the extra vintages shown after the cart items; it is null when the short constructor
     * is used.
     */
    public List<Long> vintageIds;
    /**
     * Built once in the constructor with only its message set, then handed to every row's remove
     * action.
     */
    private android.support.v7.app.AlertDialog removeDialog;

    // Locally changed quantities, shared by all rows of this band
    private HashMap<Long, Integer> quantities = new HashMap<>();

    CartItemsBand(com.yqritc.recyclerviewmultipleviewtypesadapter.DataBindAdapter wineAdapter, Activity context, CartBackend cart, FragmentManager fragmentManager, CartUtils.CartListener callback, QuantityPickerBottomSheetDialogFragment.AddToCartListener quantityListener) {
        // Short form with no extra vintages and no removal listener, so only cart items are
        // counted and shown.
        this(wineAdapter, context, cart, fragmentManager, callback, quantityListener, null, null);
    }

    public CartItemsBand(com.yqritc.recyclerviewmultipleviewtypesadapter.DataBindAdapter wineAdapter, Activity context, CartBackend cart, FragmentManager fragmentManager, CartUtils.CartListener callback, QuantityPickerBottomSheetDialogFragment.AddToCartListener quantityListener, List<Long> vintageIds, CartUtils.VintageRemovedListener itemListener) {
        super(wineAdapter);
        this.activity = context;
        this.cart = cart;
        this.fragmentManager = fragmentManager;
        this.callback = callback;
        this.quantityListener = quantityListener;
        this.vintageIds = vintageIds;
        this.itemListener = itemListener;
        removeDialog = new android.support.v7.app.AlertDialog.Builder(context)
                .setMessage(com.soltator.android.marketsection.R.string.remove_wine_question_mark)
                .create();
    }

    public final void setCart(CartBackend cart) {
        this.cart = cart;
        // Redraws every row, because the row count, the ordering and the unavailable row all
        // depend on the cart.
        notifyDataSetChanged();
    }

    @Override
    public final void load(MarketSectionListener callback) {
        attach(callback);

        // A band with nothing to show reports an error instead of success, for example a cart
        // whose items list is null.
        if (getVisibleCount() == 0) {
            notifyError();
        } else {
            notifySuccess();
        }
    }

    @Override
    public final int getVisibleCount() {
        boolean hasCart = cart.items != null;
        if (hasCart) {
            // Example: 3 cart items and 2 extra ids give 5 rows. Extra ids are ignored when
            // cart.items is null.
            return vintageIds == null ? cart.items.size() : cart.items.size() + vintageIds.size();
        }
        return 0;
    }

    @Override
    public final RecyclerView.ViewHolder newViewHolder(ViewGroup parent) {
        final View promoView = LayoutInflater.from(parent.getContext()).inflate(com.soltator.android.marketsection.R.layout.cart_item_binder, parent, false);
        return new CartUtils.CartItemViewHolder(promoView);
    }

    @Override
    public final void bindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        // The cast assumes newViewHolder created this holder.
        CartUtils.CartItemViewHolder itemHolder = (CartUtils.CartItemViewHolder) holder;

        // Valid items come first, invalid ones after them
        CartItemBackend cartItem = null;
        // The first pass counts only valid items, and the second pass keeps counting from there.
        // With 2 valid items and 1 invalid item, the invalid one lands on position 2.
        int validIndex = 0;
            if (cart.items != null) {
                for (CartItemBackend item : cart.items) {
                    if (!item.valid) {
                        continue;
                    }
                    if (validIndex == position) {
                        cartItem = item;
                        break;
                    }
                    validIndex++;
                }
                // Reached only when the position lies past the valid items.
                if (cartItem == null) {
                    for (CartItemBackend item : cart.items) {
                        if (!item.valid) {
                            if (validIndex == position) {
                                cartItem = item;
                                break;
                            }
                            validIndex++;
                        }
                    }
                }
            }
        if (cartItem != null) {
            // position == 0 flags the top row; countValidItems and isUnavailable are recomputed on
            // every bind.
            CartUtils.bindCartItem(activity, fragmentManager, removeDialog, quantityListener, callback, cart, cartItem, itemHolder, position == 0, ImageTransforms.roundedCorners, countValidItems(), isUnavailable(position));
            // When the merchant counts change, only this row is redrawn, using the position
            // captured for the listener.
            CartUtils.loadMerchantCounts(activity, itemHolder, cartItem, quantities, new CartUtils.CountChangeListener() {
                @Override
                public final void onChanged() {
                    notifyBinderItemChanged(position);
                }
            });
        } else {
            // Rows after the cart items show the extra vintages
            final int vintageIndex = position - (cart.items.size() - 1) - 1;

            Long vintageId = vintageIds.get(vintageIndex);
            final Vintage vintage = SoltatorDatabaseHelper.vintageDao.load(vintageId);
            if (vintage != null) {
                boolean unavailable = isUnavailable(position);
                // The label is hidden first, then shown with the unavailable text only on the row
                // that isUnavailable picks.
                itemHolder.wineCount.setVisibility(View.GONE);
                if (unavailable) {
                    itemHolder.wineCount.setText(R.string.unavailable_from_merchant);
                    itemHolder.wineCount.setVisibility(View.VISIBLE);
                }
                // Text is cleared because a recycled holder may still show a previous cart item's
                // values.
                itemHolder.wineryName.setText(null);
                itemHolder.wineName.setText(null);
                itemHolder.bottleType.setText(null);
                itemHolder.itemTotal.setText(null);
                itemHolder.discountFromPrice.setText(null);
                itemHolder.bottleCountButton.setText(null);
                itemHolder.removeButton.setVisibility(View.VISIBLE);
                // The remove action receives the vintage id and itemListener, with no cart and no
                // cart item.
                CartUtils.setupRemoveAction(activity, null, removeDialog, itemHolder, null, null, vintage.getId(), itemListener);

                // The image loads only when the vintage has a URL, and the placeholder then covers
                // both loading and failure.
                if (VintageHelper.getImageUrl(vintage) != null) {
                    RequestCreator requestCreator = Picasso.get().load(VintageHelper.getImageUrl(vintage)).transform(ImageTransforms.roundedCorners);
                    requestCreator.fit();
                    requestCreator.placeholder(R.drawable.thumbnail_placeholder).error(R.drawable.thumbnail_placeholder).into(itemHolder.wineImage, null);
                }
                if (vintage.getLocal_wine() != null) {
                    if (vintage.getLocal_wine().getLocal_winery() != null) {
                        itemHolder.wineryName.setText(vintage.getLocal_wine().getLocal_winery().getName());
                    }
                    if (!TextUtils.isEmpty(vintage.getLocal_wine().getName())) {
                        itemHolder.wineName.setText(vintage.getLocal_wine().getName());
                        String year = vintage.getYear();
                        // U.V. adds no suffix, N.V. adds the localized label, and any other year
                        // string is appended as is.
                        if (!"U.V.".equalsIgnoreCase(year)) {
                            if ("N.V.".equalsIgnoreCase(year)) {
                                itemHolder.wineName.append(" " + activity.getString(R.string.n_v));
                            } else {
                                itemHolder.wineName.append(" " + year);
                            }
                        }
                    }
                }
                // Price, count and total views are hidden for these rows, while the details and
                // actions containers stay visible.
                itemHolder.priceContainer.setVisibility(View.GONE);
                itemHolder.bottleCountButton.setVisibility(View.GONE);
                itemHolder.detailsContainer.setVisibility(View.VISIBLE);
                itemHolder.itemTotal.setVisibility(View.GONE);
                itemHolder.discountFromPrice.setVisibility(View.GONE);
                itemHolder.actionsContainer.setVisibility(View.VISIBLE);
                // Tapping the content area hands this vintage to VintageDetailsClickListener.
                itemHolder.contentContainer.setOnClickListener(new VintageDetailsClickListener(activity, vintage));

                CartUtils.showOtherMerchantCount(activity, itemHolder, vintage, quantities, new CartUtils.CountChangeListener() {
                    @Override
                    public final void onChanged() {
                        notifyBinderItemChanged(position);
                    }
                });
            }
        }
    }

    private boolean isUnavailable(int position) {
        // True only for the row just after the last valid item: the first invalid item, or the
        // first extra vintage when every item is valid.
        return position == countValidItems();
    }

    private int countValidItems() {
        // Walks cart.items on every call and expects it to be non-null.
        int validSize = 0;
        for (CartItemBackend cartItem : cart.items) {
            if (cartItem.valid) {
                validSize++;
            }
        }
        return validSize;
    }
}
