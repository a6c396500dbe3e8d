package com.android.soltator.buyingoptions;

import android.view.View;

import com.android.soltator.activities.BuyingOptionsActivity;

/**
 * Click handler for the sort option that flips the activity's sort flag.
 */
public final class SortOptionClickListener implements View.OnClickListener {
    final MerchantCountHolder this$0;
    final BuyingOptionsActivity val$activity;

    public SortOptionClickListener(MerchantCountHolder merchantCountHolder, BuyingOptionsActivity buyingOptionsActivity) {
        this.this$0 = merchantCountHolder;
        this.val$activity = buyingOptionsActivity;
    }

    @Override
    public final void onClick(View view) {
        // Toggle between recommended and lowest price ordering
        this.val$activity.sortByRecommended = this.val$activity.sortByRecommended ^ true;
        // Rebinds the label so it shows the new flag value.
        this.this$0.bindSortOption(this.val$activity);
        // Runs only after the flag has changed.
        this.val$activity.refreshCartIcon();
    }
}
