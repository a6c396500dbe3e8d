/*
 * Holds direct references to the child views of one similar-wine list row, looked up once by id
 * when the holder is built so that binding code can reuse them instead of searching the view tree
 * on every bind. The views fall into a wine part (image, name, rating, price, ribbons, buy button,
 * the user's own rating) and a review part. The review part holds two parallel sets, "with note"
 * and "without note". Each set has a user image, featured and premium badges, a user name and a
 * star rating. Only the with-note set has review text, and the review time view is shared.
 */
package com.android.soltator.activities;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.TextView;

import com.android.soltator.views.IndicatorRatingBar;
import com.soltator.android.views.R;

/**
 * The row view passed in is kept by RecyclerView.ViewHolder as itemView, and the fields below
 * point into it.
 */
public class SimilarWineViewHolder extends RecyclerView.ViewHolder {

    public final View wineItemContainer;
    public final ImageView wineImage;
    public final View fancyRatingContainer;
    public final TextView ratingText;
    public final View avgRatingIcon;
    public final LinearLayout buyButtonContainer;
    public final TextView nameText;
    public final LinearLayout averagePriceWrapper;
    public final LinearLayout averagePriceContainer;
    public final TextView availabilityText;
    public final TextView discountRibbon;
    public final TextView beforePrice;
    public final TextView nameSpannable;
    public final TextView rankingRibbon;
    public final LinearLayout ratedIt;
    public final TextView youRated;
    public final RatingBar userRatingBar;
    public final TextView discountExpired;
    /**
     * Unlike the fields above, the review fields are not final, so they can be reassigned after
     * construction.
     */
    public View reviewContainer;
    public View reviewContainerWithNote;
    public ImageView userImageWithNote;
    public ImageView featuredImageWithNote;
    public ImageView premiumImageWithNote;
    public TextView reviewText;
    public TextView userNameWithNote;
    public IndicatorRatingBar starRatingWithNote;
    public View reviewContainerWithoutNote;
    public ImageView userImageWithoutNote;
    public ImageView featuredImageWithoutNote;
    public ImageView premiumImageWithoutNote;
    public TextView userNameWithoutNote;
    public IndicatorRatingBar starRatingWithoutNote;
    public TextView reviewTime;

    /**
     * Each cast assumes that the view with that id in the inflated layout has that type; a
     * mismatch throws ClassCastException here, while an id absent from the layout leaves the field
     * null because findViewById returns null.
     */
    public SimilarWineViewHolder(View view) {
        super(view);
        // Fields typed plain View are not cast, so the layout may use any view class for them.
        wineItemContainer = view.findViewById(R.id.wine_item_container);
        wineImage = (ImageView) view.findViewById(R.id.image);
        fancyRatingContainer = view.findViewById(R.id.fancy_rating_container);
        ratingText = (TextView) view.findViewById(R.id.rating);
        avgRatingIcon = view.findViewById(R.id.avgrating_icon_imageview);
        buyButtonContainer = (LinearLayout) view.findViewById(R.id.buy_button_container);
        nameText = (TextView) view.findViewById(R.id.name);
        rankingRibbon = (TextView) view.findViewById(R.id.ranking_ribbon);
        averagePriceWrapper = (LinearLayout) view.findViewById(R.id.average_price_wrapper);
        averagePriceContainer = (LinearLayout) view.findViewById(R.id.average_price_container);
        availabilityText = (TextView) view.findViewById(R.id.availability);
        discountRibbon = (TextView) view.findViewById(R.id.discount_ribbon);
        beforePrice = (TextView) view.findViewById(R.id.before_price);
        nameSpannable = (TextView) view.findViewById(R.id.name_spannable);
        ratedIt = (LinearLayout) view.findViewById(R.id.rated_it);
        youRated = (TextView) view.findViewById(R.id.you_rated);
        userRatingBar = (RatingBar) view.findViewById(R.id.user_rating);
        discountExpired = (TextView) view.findViewById(R.id.discount_expired);

        reviewContainer = view.findViewById(R.id.review_container);

        // The with-note and without-note lookups mirror each other id for id, except that only
        // this set has review_text.
        reviewContainerWithNote = view.findViewById(R.id.review_container_with_note);
        userImageWithNote = (ImageView) view.findViewById(R.id.user_image_with_note);
        featuredImageWithNote = (ImageView) view.findViewById(R.id.featured_image_view_with_note);
        premiumImageWithNote = (ImageView) view.findViewById(R.id.is_premium_image_view_with_note);
        reviewText = (TextView) view.findViewById(R.id.review_text);
        userNameWithNote = (TextView) view.findViewById(R.id.user_name_with_note);
        starRatingWithNote = (IndicatorRatingBar) view.findViewById(R.id.star_rating_with_note);

        reviewContainerWithoutNote = view.findViewById(R.id.review_container_without_note);
        userImageWithoutNote = (ImageView) view.findViewById(R.id.user_image_without_note);
        featuredImageWithoutNote = (ImageView) view.findViewById(R.id.featured_image_view_without_note);
        premiumImageWithoutNote = (ImageView) view.findViewById(R.id.is_premium_image_view_without_note);
        userNameWithoutNote = (TextView) view.findViewById(R.id.user_name_without_note);
        starRatingWithoutNote = (IndicatorRatingBar) view.findViewById(R.id.star_rating_without_note);
        // reviewTime is looked up once, outside both review sets.
        reviewTime = (TextView) view.findViewById(R.id.review_time);
    }

}
