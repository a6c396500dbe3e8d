/*
 * Keeps references to the views of one merchant row, found once when the holder is built. An
 * adapter binding the row can then fill them without searching the view tree again.
 */
package com.soltator.android.marketsection.holders;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.soltator.android.marketsection.R;

public final class MerchantViewHolder extends RecyclerView.ViewHolder {

    /**
     * These fields are not final, so code outside the holder can reassign them after construction.
     */
    public ImageView image;
    public TextView merchantName;
    public ImageView locationIcon;
    public TextView locationText;
    public TextView description;

    public MerchantViewHolder(View itemView) {
        super(itemView);
        image = (ImageView) itemView.findViewById(R.id.image);
        merchantName = (TextView) itemView.findViewById(R.id.merchant_name);
        locationIcon = (ImageView) itemView.findViewById(R.id.location);
        locationText = (TextView) itemView.findViewById(R.id.location_text);
        description = (TextView) itemView.findViewById(R.id.description);
    }

}
