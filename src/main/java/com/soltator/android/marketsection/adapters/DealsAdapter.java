/*
 * Binds deals, one card per DealResponse, for a market band. Each card gets a background color
 * chosen from the vintage id, a bottle image or placeholder, the offer title and the price. When
 * there is a discount, it also gets a struck-through old price and a percentage ribbon. Tapping
 * the price opens a quantity picker sheet. Tapping the card opens the vintage details and posts an
 * analytics event with the card's position and the band position given to the constructor.
 */
package com.soltator.android.marketsection.adapters;

import android.graphics.Paint;
import android.support.design.widget.BottomSheetDialogFragment;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.net.Uri;

import com.android.soltator.MainApplication;
import com.android.soltator.fragments.QuantityPickerBottomSheetDialogFragment;
import com.android.soltator.helpers.AnalyticsLocation;
import com.android.soltator.helpers.NavigationHelper;
import com.android.soltator.helpers.ScreenSource;
import com.android.soltator.jsonModels.CheckoutPrice;
import com.android.soltator.jsonModels.DealResponse;
import com.android.soltator.jsonModels.VintageHelper;
import com.android.soltator.views.TextUtils;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;
import com.soltator.android.analytics.AnalyticsEvents;
import com.soltator.android.marketsection.MarketSectionEvents;
import com.soltator.android.marketsection.R;
import com.soltator.android.marketsection.holders.DiscountItemViewHolder;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class DealsAdapter extends RecyclerView.Adapter {
	private static String TAG = "a";
	/**
	 * Background colors picked per card by vintage id modulo the array length, e.g. id 12 gives 12
	 * % 5 = 2, the third color.
	 */
	private static final int[] GRADIENT_COLORS = new int[] {
			R.color.deals_gradient_1, R.color.deals_gradient_2, R.color.deals_gradient_3, R.color.deals_gradient_4,
			R.color.deals_gradient_5
	};

	/**
	 * Drawables returned by getGradientDrawable, indexed by the same modulo rule as the colors.
	 */
	private static final int[] GRADIENT_DRAWABLES = new int[] {
			R.drawable.deals_gradient_with_transparency_1, R.drawable.deals_gradient_with_transparency_2,
			R.drawable.deals_gradient_with_transparency_3, R.drawable.deals_gradient_with_transparency_4,
			R.drawable.deals_gradient_with_transparency_5
	};

	/**
	 * Backing list for getItemCount and onBindViewHolder; nothing in this class adds to it, so the
	 * card count is whatever its holder puts in it.
	 */
	public List<DealResponse> deals = new ArrayList<>();
	final FragmentActivity activity;
	/**
	 * Sent only as the "Position of the band" value of the card-click analytics event.
	 */
	Integer bandPosition;

	@Override
	public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int i) {
		final DiscountItemViewHolder holder = (DiscountItemViewHolder) viewHolder;
		final DealResponse response = this.deals.get(i);
		View view = holder.background;
		int gradientColor = (int) (response.vintage.getId() % GRADIENT_COLORS.length);
		view.setBackgroundResource(GRADIENT_COLORS[gradientColor]);

		// The tag set in both branches records whether a real image load was started; the card
		// click reads it to decide whether to pass the image view to openVintageDetails.
		Uri bottleShotImageFromVintageBackend = VintageHelper.getBottleShotImageFromVintageBackend(response.vintage);
		if (bottleShotImageFromVintageBackend != null) {
			RequestCreator requestCreator = Picasso.get().load(bottleShotImageFromVintageBackend);
			requestCreator.fit();
			requestCreator.centerInside().placeholder(VintageAdapter.placeholderDrawable())
					.into(holder.bottleImage, null);
			holder.bottleImage.setTag(true);
		}
		else {
			holder.bottleImage.setImageDrawable(VintageAdapter.placeholderDrawable());
			holder.bottleImage.setTag(false);
		}

		// Offer title comes from the deal's promo page information; any missing link in that chain
		// leaves the name empty.
		holder.name.setText(response.price != null && response.price.deal != null
				&& response.price.deal.promo_page_information != null ? response.price.deal.promo_page_information
				.offer_title : null);

		// Views are recycled, so the price text, old price and discount ribbon are cleared first;
		// otherwise a card without a discount would keep the previous card's ribbon.
		holder.buyButton.setText(null);
		holder.oldPrice.setVisibility(View.GONE);
		holder.discountContainer.setVisibility(View.GONE);

		CheckoutPrice checkoutPrice = response.price;
		if (checkoutPrice != null && checkoutPrice.currency != null) {
			holder.buyButton.setText(TextUtils.avgPriceFormatter(checkoutPrice.amount, checkoutPrice.currency,
					MainApplication.fallbackLocale));
			// The ribbon shows the rounded share of the old price that is saved, and only when
			// that rounds above zero; a missing or zero old price skips it, which also keeps the
			// division off a zero divisor.
			if (checkoutPrice.discount_from_price != null && checkoutPrice.discount_from_price > 0) {
				int percentage = Math
						.round(((checkoutPrice.discount_from_price - checkoutPrice.amount) / checkoutPrice.discount_from_price) * 100);
				if (percentage > 0) {
					holder.discountRibbon.setText(percentage + "%");
					holder.discountContainer.setVisibility(View.VISIBLE);
					holder.oldPrice.setText(TextUtils.avgPriceFormatter(checkoutPrice.discount_from_price,
							checkoutPrice.currency, MainApplication.fallbackLocale));
					// Adds the strike-through flag to the existing paint flags rather than
					// replacing them.
					holder.oldPrice.setPaintFlags(holder.oldPrice.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
					holder.oldPrice.setVisibility(View.VISIBLE);
				}
			}
		}

		holder.buyButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Passes the deal's price, the vintage id in two argument slots and the market
				// location to the quantity picker.
				BottomSheetDialogFragment quantityPickerBottomSheetDialogFragment = QuantityPickerBottomSheetDialogFragment.newInstance(response.price, response.vintage.getId(), response.vintage.getId(), null, AnalyticsLocation.MARKET);
				quantityPickerBottomSheetDialogFragment.show(activity.getSupportFragmentManager(), quantityPickerBottomSheetDialogFragment.getTag());
			}
		});
		holder.itemView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(final View v) {
				// The cast relies on onBindViewHolder having set the tag in both image branches.
				final boolean hasImage = ((boolean) holder.bottleImage.getTag());
				NavigationHelper.openVintageDetails(activity, response.vintage.getId(), hasImage ? holder.bottleImage : null,
						ScreenSource.MARKET, null, response.price, false, hasImage);
				// Event data is alternating key and value pairs; getAdapterPosition is read at
				// click time, so it is the card's current position rather than the one it was
				// bound at.
				MarketSectionEvents.postEventOfType(AnalyticsEvents.EventName.MARKET_ACTION_BAND, new Serializable[] {
						"Band type", "Deals", "Action", "Open vintage", "Position in band", holder.getAdapterPosition(),
						"Position of the band", bandPosition });
			}
		});
	}

	/**
	 * Maps an index onto the drawable array by modulo, e.g. 7 gives 7 % 5 = 2 and the third
	 * drawable.
	 */
	public static int getGradientDrawable(long index) {
		int offSet = (int) ( index % GRADIENT_DRAWABLES.length);
		return GRADIENT_DRAWABLES[offSet];
	}

	@Override
	public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, final int viewType) {
		// Each card is inflated from market_deal_item without attaching it to the parent, because
		// RecyclerView attaches it itself.
		return new DiscountItemViewHolder(LayoutInflater.from(parent.getContext()).inflate(
				R.layout.market_deal_item, parent, false));
	}

	@Override
	public int getItemCount() {
		return this.deals.size();
	}

	public DealsAdapter(FragmentActivity activity, Integer bandPosition) {
		this.activity = activity;
		this.bandPosition = bandPosition;
	}
}
