/*
 * Reacts to taps on MerchantCountHolder's sort option by changing BuyingOptionsActivity's
 * sortByRecommended flag, which both the holder and the activity read. It then relabels the option
 * and calls refreshCartIcon.
 */
package com.android.soltator.buyingoptions;

import android.view.View;

import com.android.soltator.activities.BuyingOptionsActivity;

public final class SortOptionClickListener implements View.OnClickListener {
    final MerchantCountHolder holder;
    final BuyingOptionsActivity activity;

    public SortOptionClickListener(MerchantCountHolder merchantCountHolder, BuyingOptionsActivity buyingOptionsActivity) {
        this.holder = merchantCountHolder;
        this.activity = buyingOptionsActivity;
    }

    @Override
    public final void onClick(View view) {
        // Toggle between recommended and lowest price ordering
        this.activity.sortByRecommended = this.activity.sortByRecommended ^ true;
        // The flag is flipped first so that bindSortOption shows the new order; for example, true
        // becomes false and the label reads lowest price.
        this.holder.bindSortOption(this.activity);
        this.activity.refreshCartIcon();
    }
}
