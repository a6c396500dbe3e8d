/*
 * Shows a one-row summary for a cart: totals from CartUtils.CartSummaryHolder, a count of bottles
 * just added read from the launching intent, and the merchant name. newViewHolder builds a summary
 * helper and stores it in the holder, and bindViewHolder always works through the holder's copy.
 * load succeeds unconditionally, and setCart swaps the cart and redraws.
 */
package com.soltator.android.marketsection.bands2;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.android.soltator.MainApplication;
import com.android.soltator.helpers.CartUtils;
import com.android.soltator.helpers.PremiumUtils;
import com.android.soltator.restmanager.vivinomodels.CartBackend;
import com.android.soltator.views.TextUtils;
import com.soltator.android.locale.FirebaseHelper;
import com.soltator.android.locale.RemoteConfigKey;
import com.soltator.android.marketsection.MarketSectionListener;
import com.soltator.android.marketsection.R;
import com.soltator.android.marketsection.bands.BaseBand;

public final class CartSummaryBand extends BaseBand {
    private CartUtils.CartSummaryHolder summaryHelper;
    private final Activity activity;
    private CartBackend cart;

    public CartSummaryBand(com.yqritc.recyclerviewmultipleviewtypesadapter.DataBindAdapter wineAdapter, Activity context, CartBackend cart) {
        super(wineAdapter);
        this.activity = context;
        this.cart = cart;
    }

    public final void setCart(CartBackend cart) {
        this.cart = cart;
        notifyDataSetChanged();
    }

    @Override
    public final void load(MarketSectionListener callback) {
        attach(callback);
        // There is nothing to fetch, so the band reports success right after attaching.
        notifySuccess();
    }

    @Override
    public final RecyclerView.ViewHolder newViewHolder(ViewGroup parent) {
        final View promoView = LayoutInflater.from(parent.getContext()).inflate(R.layout.cart_summary_binder, parent, false);
        // The helper is replaced on every holder creation. bindViewHolder uses the one stored in
        // the holder it is given.
        summaryHelper = new CartUtils.CartSummaryHolder(activity, promoView);
        summaryHelper.showEmptyCart = true;
        SummaryHolder summaryHolder = new SummaryHolder(promoView);
        summaryHolder.summaryHelper = summaryHelper;
        return summaryHolder;
    }

    @Override
    public final void bindViewHolder(final RecyclerView.ViewHolder holder, int position) {
        SummaryHolder summaryHolder = (SummaryHolder) holder;
        CartUtils.CartSummaryHolder summaryHelper = summaryHolder.summaryHelper;
        // The cart is bound first, so the visibility changes below override what bindCart set.
        summaryHelper.bindCart(cart,null, false);

        summaryHelper.shippingMessageContainer.setVisibility(View.GONE);

        // Display sub-total Instead of Total
        if (!PremiumUtils.isPremiumUser() && FirebaseHelper.getConfigLong(RemoteConfigKey.premium_vc_no_shipping) == 1) {
            // Reached for non-premium users when the remote value equals 1. The shipping, tax and
            // total rows are all hidden first.
            summaryHelper.shippingContainer.setVisibility(View.GONE);
            summaryHelper.taxContainer.setVisibility(View.GONE);
            summaryHelper.totalContainer.setVisibility(View.GONE);
            // The total row comes back, relabelled as subtotal, only with more than one item and a
            // known subtotal. For example, 2 items show it, while a single item leaves it hidden.
            if (cart.items != null && cart.items.size() > 1 && cart.subtotal_amount != null) {
                summaryHelper.totalContainer.setVisibility(View.VISIBLE);
                summaryHelper.totalLabel.setText(R.string.shopping_carts_overview_subtotal);
                summaryHelper.totalAmount.setText(TextUtils.avgPriceFormatterWithZeroes(cart.subtotal_amount.doubleValue(), cart.currency, MainApplication.fallbackLocale));
                summaryHelper.totalAmount.requestLayout();
            }
        }

        // Reset on every bind so a reused holder does not keep the previous message; INVISIBLE
        // keeps the view's space in the layout.
        summaryHolder.addedToCartView.setVisibility(View.INVISIBLE);

        // Read from the activity's launching intent, defaulting to 0 when either the intent or the
        // extra is absent.
        int added = activity.getIntent() != null ? activity.getIntent().getIntExtra("ARG_BOTTLE_ADDED_TO_CART", 0) : 0;
        if (added > 0) {
            summaryHolder.addedToCartView.setVisibility(View.VISIBLE);
            // The count both selects the plural form and fills the format argument.
            summaryHolder.addedToCartView.setText(activity.getResources().getQuantityString(R.plurals.bottles_added_to_cart, added, added));
        }

        // Clear the merchant name, then set it when the cart has one
        summaryHolder.merchantNameView.setText(null);

        if (cart.merchant != null && !android.text.TextUtils.isEmpty(cart.merchant.getName())) {
            summaryHolder.merchantNameView.setText(cart.merchant.getName());
        }
    }

    /**
     * Carries the summary helper alongside the two extra text views, so each bind uses the helper
     * made for that view.
     */
    public static final class SummaryHolder extends CartUtils.CartItemViewHolder {
        final TextView addedToCartView;
        final TextView merchantNameView;
        CartUtils.CartSummaryHolder summaryHelper;

        public SummaryHolder(View view) {
            super(view);
            this.addedToCartView = (TextView) view.findViewById(R.id.bottles_added_to_cart);
            this.merchantNameView = (TextView) view.findViewById(R.id.merchant_name);
        }
    }
}
