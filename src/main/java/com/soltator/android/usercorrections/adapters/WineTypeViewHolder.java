/*
 * Grid search cell that adds a wine type label to WineViewHolder's image and name. It runs the
 * base bind first, then sets the type's localized name from WineTypeLabels.
 */
package com.soltator.android.usercorrections.adapters;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.android.soltator.winedetails.WineTypeLabels;
import com.soltator.android.usercorrections.R;
import com.soltator.android.usercorrections.data.VintageCorrection;

public final class WineTypeViewHolder extends WineViewHolder implements SearchResultBinder {

	public final TextView wineTypeText;

	public WineTypeViewHolder(ViewGroup root) {
		super(root);
		wineTypeText = (TextView) itemView.findViewById(R.id.wineType);
		// Forces the label visible, whatever visibility the shared layout gives it.
		wineTypeText.setVisibility(View.VISIBLE);
	}

	@Override
	public final void bind(VintageCorrection vintageCorrection, String query) {
		super.bind(vintageCorrection);
		wineTypeText.setText(WineTypeLabels.getLocalizedTypeName(vintageCorrection.getWine() != null ? vintageCorrection.getWine().getType_id() : null, itemView.getContext()));
	}
}
