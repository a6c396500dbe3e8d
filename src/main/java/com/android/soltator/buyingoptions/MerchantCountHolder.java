/*
 * View holder for the row that shows the merchant count and the current sort order. It inflates
 * its own layout, and bindSortOption labels the sort option from BuyingOptionsActivity's
 * sortByRecommended flag, which SortOptionClickListener toggles.
 */
package com.android.soltator.buyingoptions;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.TextView;

import com.android.soltator.activities.BuyingOptionsActivity;

import soltator.web.app.R;

public final class MerchantCountHolder extends RecyclerView.ViewHolder {
    /**
     * These initializers run after the super constructor has set itemView.
     */
    public final TextView merchantCount = (TextView) this.itemView.findViewById(R.id.merchant_count);
    public final TextView sortBy = (TextView) this.itemView.findViewById(R.id.sort_by);
    public final TextView sortByOption = (TextView) this.itemView.findViewById(R.id.sort_by_option);

    public MerchantCountHolder(ViewGroup viewGroup) {
        super(LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.buying_option_merchant_count_and_sorting_option, viewGroup, false));
    }

    public final void bindSortOption(BuyingOptionsActivity buyingOptionsActivity) {
        // Both branches set the text, so a recycled row always shows the activity's current order.
        if (buyingOptionsActivity.sortByRecommended) {
            this.sortByOption.setText(R.string.recommended);
        } else {
            this.sortByOption.setText(R.string.lowest_price);
        }
    }
}
