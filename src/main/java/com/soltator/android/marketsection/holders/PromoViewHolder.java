/*
 * Caches the views of one promotion card, each looked up once in the constructor. A RecyclerView
 * adapter can then bind the images, texts and buy button directly every time the card is reused.
 */
package com.soltator.android.marketsection.holders;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.soltator.views.WhitneyButton;
import com.soltator.android.marketsection.R;

public final class PromoViewHolder extends RecyclerView.ViewHolder {

    public final ImageView backgroundImage;
    public final ImageView promoImage;
    public final TextView discountRibbon;
    public final TextView name;
    public final WhitneyButton buyButton;
    public final TextView oldPrice;

    /**
     * The buy_button view in the layout must be a WhitneyButton, or the cast throws
     * ClassCastException when the holder is created.
     */
    public PromoViewHolder(View view) {
        super(view);
        backgroundImage = (ImageView) view.findViewById(R.id.background_image);
        promoImage = (ImageView) view.findViewById(R.id.promo_image);
        discountRibbon = (TextView) view.findViewById(R.id.discount_ribbon);
        name = (TextView) view.findViewById(R.id.name);
        buyButton = (WhitneyButton) view.findViewById(R.id.buy_button);
        oldPrice = (TextView) view.findViewById(R.id.old_price);
    }
}
