/*
 * Grid cell holder that shows a correction's wine image and wine name. Picasso loads the image
 * with a square placeholder and rounded corners.
 */
package com.soltator.android.usercorrections.adapters;

import android.net.Uri;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.makeramen.roundedimageview.RoundedTransformationBuilder;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;
import com.squareup.picasso.Transformation;
import com.soltator.android.usercorrections.R;
import com.soltator.android.usercorrections.data.VintageCorrection;

public class WineViewHolder extends BaseWineViewHolder {

	/**
	 * One transformation is shared by all instances, and only corners 0 and 1 get a radius, of 5.
	 */
	private final static Transformation cornerTransform = new RoundedTransformationBuilder()
			.cornerRadius(0, 5.0F)
			.cornerRadius(1, 5.0F)
			.build();
	private final ImageView wineImage;
	private final TextView wineName;

	public WineViewHolder(ViewGroup root) {
		super(LayoutInflater.from(root.getContext()).inflate(R.layout.edit_wine_wine, root, false));
		wineImage = (ImageView) itemView.findViewById(R.id.wineImage);
		wineName = (TextView) itemView.findViewById(R.id.wine_name_textView);
	}

	/**
	 * Expects getWine() to be non-null, because its name is read without a check.
	 */
	@Override
	public final void bind(VintageCorrection vintageCorrection) {
		Uri imageUri = vintageCorrection.getImageUrl();
		if (imageUri != null) {
			RequestCreator request = Picasso.get().load(imageUri);
			request.fit();
			request
					.centerCrop()
					.transform(cornerTransform)
					.placeholder(R.drawable.thumbnail_placeholder_square)
					.error(R.drawable.thumbnail_placeholder_square)
					.into(wineImage, null);
		}
		else {
			// Cancel so that an earlier load for a recycled cell cannot overwrite the placeholder.
			Picasso.get().cancelRequest(wineImage);
			wineImage.setImageResource(R.drawable.thumbnail_placeholder_square);
		}
		wineName.setText(vintageCorrection.getWine().getName());
	}
}
