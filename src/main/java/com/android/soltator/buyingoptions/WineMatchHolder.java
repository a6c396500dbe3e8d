/*
 * Caches the four views of a wine match card: the card itself, the wine image, the match status
 * text and the overflow button. The constructor looks each one up once from the given view, so
 * binding needs no further searches.
 */
package com.android.soltator.buyingoptions;

import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import soltator.web.app.R;

public final class WineMatchHolder extends RecyclerView.ViewHolder {
    public final CardView card;
    public final ImageView overflowButton;
    public final TextView matchStatus;
    public final ImageView wineImage;

    public WineMatchHolder(View view) {
        super(view);
        this.card = (CardView) view.findViewById(R.id.card);
        this.wineImage = (ImageView) view.findViewById(R.id.wine_imageview);
        this.matchStatus = (TextView) view.findViewById(R.id.match_status);
        this.overflowButton = (ImageView) view.findViewById(R.id.overflow);
    }
}
