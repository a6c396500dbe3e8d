/*
 * Binds one correction into a horizontal list row, showing the wine's name and a thumbnail that
 * Picasso loads with rounded corners.
 */
package com.soltator.android.usercorrections.adapters;

import android.net.Uri;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.soltator.databasemanager.vivinomodels.Wine;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;
import com.soltator.android.usercorrections.R;
import com.soltator.android.usercorrections.data.VintageCorrection;
import com.soltator.android.views.ImageTransforms;

public final class VintageHorizontalViewHolder extends BaseWineViewHolder {
    protected final TextView nameView;
    private final ImageView image;

    public VintageHorizontalViewHolder(ViewGroup root) {
        super(LayoutInflater.from(root.getContext()).inflate(R.layout.vintage_horizontal_results, root, false));
        image = (ImageView) itemView.findViewById(R.id.wineimage);
        nameView = (TextView) itemView.findViewById(R.id.winename_textView);
    }

    @Override
    public final void bind(VintageCorrection vintageCorrection) {
        Wine wine = vintageCorrection.getWine();

        if (wine != null) {
            nameView.setText(wine.getName());
        }

        // A null wine gets an empty name, so a recycled row never keeps the previous wine's name.
        if (wine != null) {
            nameView.setText(wine.getName());
        } else {
            nameView.setText("");
        }

        Uri imageUri = vintageCorrection.getImageUrl();

        if (imageUri != null) {
            // fit() decodes the image to the ImageView's measured size, and centerCrop fills that
            // size. The placeholder also serves as the error image.
            RequestCreator request = Picasso.get().load(imageUri);
            request.fit();
            request
                    .centerCrop()
                    .placeholder(R.drawable.thumbnail_placeholder)
                    .error(R.drawable.thumbnail_placeholder)
                    .transform(ImageTransforms.roundedCorners)
                    .into(image, null);
        } else {
            // Cancelling first stops an earlier request for this recycled view from overwriting
            // the placeholder later.
            Picasso.get().cancelRequest(image);
            image.setImageResource(R.drawable.thumbnail_placeholder);
        }
    }
}
