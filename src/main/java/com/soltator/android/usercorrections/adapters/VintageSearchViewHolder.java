/*
 * Binds one search result row. It fills the wine name with matched words in bold, the winery, the
 * localized wine type, a region and country line with a flag, and a Picasso thumbnail. The query
 * from VintageSearchAdapter drives the bolding only when the correction has no highlight terms.
 */
package com.soltator.android.usercorrections.adapters;

import android.net.Uri;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.soltator.MainApplication;
import com.android.soltator.databasemanager.vivinomodels.Wine;
import com.android.soltator.views.ViewUtils;
import com.android.soltator.winedetails.WineTypeLabels;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;
import com.soltator.android.usercorrections.R;
import com.soltator.android.usercorrections.data.VintageCorrection;
import com.soltator.android.views.ImageTransforms;

import java.util.Locale;

public final class VintageSearchViewHolder extends BaseWineViewHolder implements SearchResultBinder {
	private final ImageView wineImage;
	protected final TextView nameView;
	private final TextView wineryName;
	private final TextView redWineText;
	private final TextView regionCountry;

	public VintageSearchViewHolder(ViewGroup root) {
		super(LayoutInflater.from(root.getContext()).inflate(R.layout.search_vintage_results, root, false));
		wineImage = (ImageView) itemView.findViewById(R.id.wineimage);
		nameView = (TextView) itemView.findViewById(R.id.winename_textView);
		wineryName = (TextView) itemView.findViewById(R.id.wineryname_textView);
		redWineText = (TextView) itemView.findViewById(R.id.txt_red);
		regionCountry = (TextView) itemView.findViewById(R.id.region_country);
	}

	@Override
	public final void bind(VintageCorrection vintageCorrection, String query) {
		Wine wine = vintageCorrection.getWine();

		// The location text is the region alone, the region plus a country name, or the country
		// name alone. For region Tuscany and code IT it is Tuscany, a comma, then IT's country
		// name in MainApplication.fallbackLocale.
		String country = null;
		if (!TextUtils.isEmpty(vintageCorrection.getRegionName())) {
			country = vintageCorrection.getRegionName();
			if (!TextUtils.isEmpty(vintageCorrection.getCountryCode())) {
				country = country + ", " + new Locale("", vintageCorrection.getCountryCode()).getDisplayCountry(MainApplication.fallbackLocale);
			}
		}
		else if (!TextUtils.isEmpty(vintageCorrection.getCountryCode())) {
			country = new Locale("", vintageCorrection.getCountryCode()).getDisplayCountry(MainApplication.fallbackLocale);
		}

		// The line appears only when a country code exists, so a region without a code is never
		// shown. INVISIBLE keeps the line's space in the layout.
		if (!TextUtils.isEmpty(vintageCorrection.getCountryCode())) {
			regionCountry.setCompoundDrawablesWithIntrinsicBounds(ViewUtils.getCountryFlagDrawable(itemView.getContext(), vintageCorrection.getCountryCode()), null, null, null);
			regionCountry.setVisibility(View.VISIBLE);
			regionCountry.setText(country);
		}
		else {
			regionCountry.setVisibility(View.INVISIBLE);
		}

		// When wine is null, the type label is cleared.
		if (wine != null) {
			nameView.setText(wine.getName());
			redWineText.setText(WineTypeLabels.getLocalizedTypeName(wine.getType_id(), itemView.getContext()));
		}
		else {
			redWineText.setText("");
		}

		// The empty case sets an empty string so a recycled row does not show the previous
		// result's winery.
		if (!TextUtils.isEmpty(vintageCorrection.getWineryName())) {
			wineryName.setText(vintageCorrection.getWineryName());
		}
		else {
			wineryName.setText("");
		}

		// This second name assignment also blanks the name for a null wine, which the type branch
		// above leaves untouched.
		if (wine != null) {
			nameView.setText(wine.getName());
		}
		else {
			nameView.setText("");
		}

		Uri imageUri = vintageCorrection.getImageUrl();

		// noFade shows the loaded image without Picasso's fade-in, and the placeholder also serves
		// as the error image.
		if (imageUri != null) {
			RequestCreator request = Picasso.get().load(imageUri);
			request.fit();
			request
					.noFade()
					.placeholder(R.drawable.thumbnail_placeholder)
					.error(R.drawable.thumbnail_placeholder)
					.transform(ImageTransforms.roundedCorners)
					.into(wineImage, null);
		}
		else {
			// Cancelling stops a pending load for this recycled view from replacing the
			// placeholder later.
			Picasso.get().cancelRequest(wineImage);
			wineImage.setImageResource(R.drawable.thumbnail_placeholder);
		}

		// Bold search result
		if (!TextUtils.isEmpty(query) || (vintageCorrection.getHighlights() != null && !vintageCorrection.getHighlights().isEmpty())) {
			String[] filterArray;
			// The correction's highlight terms take priority over the query. Otherwise the query
			// is split on single spaces, so red blend gives the terms red and blend.
			if (vintageCorrection.getHighlights() != null && !vintageCorrection.getHighlights().isEmpty()) {
				filterArray = vintageCorrection.getHighlights().toArray(new String[vintageCorrection.getHighlights().size()]);
			}
			else {
				filterArray = query.split(" ");
			}
			String wineName;
			if (wine != null && wine.getName() != null) {
				wineName = wine.getName();
			}
			else {
				wineName = "";
			}
			// The bolded text replaces the plain name set above, and a null wine or name bolds an
			// empty string.
			nameView.setText(com.android.soltator.views.TextUtils.addFilterBolding(wineName, filterArray, false));
		}
	}
}
