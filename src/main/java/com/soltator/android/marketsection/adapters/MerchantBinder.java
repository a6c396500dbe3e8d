/*
 * Renders a single merchant row inside the order history list, showing the merchant's logo and
 * name. As a DataBinder registered with OrderHistoryAdapter, it supplies one view holder and binds
 * it with the merchant given at construction.
 */
package com.soltator.android.marketsection.adapters;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.android.soltator.helpers.PriceViewHelper;
import com.android.soltator.restmanager.vivinomodels.MerchantBackend;
import com.android.soltator.views.WhitneyTextView;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;
import com.soltator.android.marketsection.R;
import com.yqritc.recyclerviewmultipleviewtypesadapter.DataBinder;

public final class MerchantBinder extends DataBinder {

	private final MerchantBackend merchant;

	/**
	 * merchant may be null, in which case binding leaves the row's views as they are.
	 */
	MerchantBinder(OrderHistoryAdapter adapter, MerchantBackend merchant) {
		super(adapter);
		this.merchant = merchant;
	}

	@Override public RecyclerView.ViewHolder newViewHolder(ViewGroup parent) {
		View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.order_history_merchant_item, parent, false);
		return new OrderMerchantViewHolder(view);
	}

	@Override public void bindViewHolder(RecyclerView.ViewHolder viewHolder, int pos) {
		OrderMerchantViewHolder holder = (OrderMerchantViewHolder) viewHolder;

		if (merchant != null) {
			// Uses the medium square variation when the whole image chain exists; a failed load
			// falls back to the square placeholder, and a missing image sets the placeholder
			// directly.
			if (merchant.image != null && merchant.image.variations != null &&
					merchant.image.variations.medium_square != null) {
				RequestCreator requestCreator = Picasso.get().load(merchant.image.variations.medium_square)
						.error(R.drawable.thumbnail_placeholder_square);
				requestCreator.noFade();
				requestCreator.fit();
				// centerCrop works from the size fit() measures, and the rounded-corner
				// transformation is applied to the cropped image.
				requestCreator.centerCrop().transform(PriceViewHelper.getRoundedCornerTransformation()).into(holder.thumbnail, null);
			} else {
				holder.thumbnail.setImageResource(R.drawable.thumbnail_placeholder_square);
			}
			holder.nameView.setText(merchant.getName());
		}
	}

	@Override public int getItemCount() {
		// Always exactly one row, even when merchant is null.
		return 1;
	}

	/**
	 * Caches the image and name views found in order_history_merchant_item.
	 */
	final class OrderMerchantViewHolder extends RecyclerView.ViewHolder {
		private final ImageView thumbnail;
		private final WhitneyTextView nameView;

		OrderMerchantViewHolder(View itemView) {
			super(itemView);
			this.thumbnail = (ImageView) itemView.findViewById(R.id.merchant_image);
			this.nameView = (WhitneyTextView) itemView.findViewById(R.id.merchant_name);
		}

	}
}
