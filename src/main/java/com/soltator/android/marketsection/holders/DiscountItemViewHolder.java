/*
 * Holds the views of one discount item in a RecyclerView. Each view is looked up once in the
 * constructor, so binding code can set them directly without repeating findViewById.
 */
package com.soltator.android.marketsection.holders;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.soltator.views.WhitneyButton;
import com.soltator.android.marketsection.R;

public final class DiscountItemViewHolder extends RecyclerView.ViewHolder {

    public final View background;
    public final ImageView bottleImage;
    public final View discountContainer;
    public final TextView discountRibbon;
    public final TextView name;
    public final WhitneyButton buyButton;
    public final TextView oldPrice;

    /**
     * Every id must exist in the inflated layout with the cast type. A missing id leaves its field
     * null, and a different view type makes the cast throw ClassCastException.
     */
    public DiscountItemViewHolder(View view) {
        super(view);
        background = view.findViewById(R.id.background);
        bottleImage = (ImageView) view.findViewById(R.id.bottle);
        discountContainer = view.findViewById(R.id.discount_container);
        discountRibbon = (TextView) view.findViewById(R.id.discount_ribbon);
        name = (TextView) view.findViewById(R.id.name);
        buyButton = (WhitneyButton) view.findViewById(R.id.buy_button);
        oldPrice = (TextView) view.findViewById(R.id.old_price);
    }
}
