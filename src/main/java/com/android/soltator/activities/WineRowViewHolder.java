/*
 * View holder for a wine row. It adds a bottle image, average rating text and bar, total ratings
 * text, wine and winery names, a no-price text and a price hint to the views its
 * SimilarWineViewHolder parent binds.
 */
package com.android.soltator.activities;

import android.view.View;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.soltator.android.views.R;

public final class WineRowViewHolder extends SimilarWineViewHolder {

    public final ImageView bottleImage;
    public final TextView avgRatingsText;
    public final RatingBar ratingBar;
    public final TextView totalRatingText;
    public final TextView wineName;
    public final TextView wineryName;
    public final TextView noPriceText;
    public final View priceHint;

    public WineRowViewHolder(View itemView) {
        // The parent constructor runs first. Each view below is then looked up once by id, and any
        // id missing from the layout leaves its field null.
        super(itemView);
        bottleImage = (ImageView) itemView.findViewById(R.id.bottle);
        avgRatingsText = (TextView) itemView.findViewById(R.id.winetips_AvgRatings_txt);
        ratingBar = (RatingBar) itemView.findViewById(R.id.avg_rating_bar);
        totalRatingText = (TextView) itemView.findViewById(R.id.total_ratingText);
        wineName = (TextView) itemView.findViewById(R.id.wine_name);
        wineryName = (TextView) itemView.findViewById(R.id.winery_name);
        noPriceText = (TextView) itemView.findViewById(R.id.no_price);
        priceHint = itemView.findViewById(R.id.price_hint);
    }
}
