/*
 * Caches the views of one wine card for a RecyclerView, from the wine image and names to the
 * rating, price and region texts, plus two sectioned item lists. The constructor resolves every
 * view once from the given view, so binding code can set them without repeated searches. Every
 * field is final and assigned only here.
 */
package com.android.soltator.buyingoptions;

import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.TextView;

import soltator.web.app.R;

public final class WineCardHolder extends RecyclerView.ViewHolder {
    public final CardView card;
    public final TextView avgPrice;
    public final TextView wineryName;
    public final View expertDivider;
    public final LinearLayout expertItems;
    public final TextView expertTitle;
    public final View foodDivider;
    public final LinearLayout foodItems;
    public final TextView foodTitle;
    public final ImageView overflowButton;
    public final TextView rateText;
    public final RatingBar ratingBar;
    public final TextView ratingCount;
    public final TextView regionCountry;
    public final ImageView wineImage;
    public final TextView wineName;
    public final ImageView wishListedImage;

    /**
     * Each cast assumes the layout gives that id the matching view type; a mismatch throws a
     * ClassCastException when the holder is built, and a missing id leaves the field null.
     */
    public WineCardHolder(View view) {
        super(view);
        this.card = (CardView) view.findViewById(R.id.card);
        this.wineImage = (ImageView) view.findViewById(R.id.wine_imageview);
        this.wineryName = (TextView) view.findViewById(R.id.winery_name_textView);
        this.wineName = (TextView) view.findViewById(R.id.wine_name_textView);
        this.avgPrice = (TextView) view.findViewById(R.id.avgprice_textView);
        this.rateText = (TextView) view.findViewById(R.id.rate_text_textView);
        this.ratingBar = (RatingBar) view.findViewById(R.id.rating_bar);
        this.regionCountry = (TextView) view.findViewById(R.id.region_country_textView);
        this.ratingCount = (TextView) view.findViewById(R.id.rating_count);
        // The expert section is a group of a divider, a LinearLayout that holds its items, and a
        // title.
        this.expertDivider = view.findViewById(R.id.expert_divider);
        this.expertItems = (LinearLayout) view.findViewById(R.id.expert_items);
        this.expertTitle = (TextView) view.findViewById(R.id.expert_title);
        // The food section mirrors the expert one, with its own divider, item container and title.
        this.foodDivider = view.findViewById(R.id.food_divider);
        this.foodItems = (LinearLayout) view.findViewById(R.id.food_items);
        this.foodTitle = (TextView) view.findViewById(R.id.food_title);
        this.wishListedImage = (ImageView) view.findViewById(R.id.wish_listed_imageview);
        this.overflowButton = (ImageView) view.findViewById(R.id.overflow);
    }
}
