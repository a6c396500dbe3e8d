/*
 * Passes a merchant-count change on to the cart adapter by calling notifyDataSetChanged, so every
 * row rebinds and shows the new counts.
 */
package com.android.soltator.helpers;

final class CartAdapterRefreshCallback implements CartUtils.CountChangeListener {
    final CartUtils.CartAdapter cartAdapter;

    CartAdapterRefreshCallback(CartUtils.CartAdapter cartAdapter) {
        this.cartAdapter = cartAdapter;
    }

    @Override
    public void onChanged() {
        cartAdapter.notifyDataSetChanged();
    }
}
