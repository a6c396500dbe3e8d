/*
 * Binds one order-history row per purchased item, reusing the cart item layout and view holder.
 * Each bind first resets every view a previous item may have changed. It then fills the image,
 * winery and wine names with the vintage year, bottle count, bottle type and item total.
 * OrderHistoryAdapter fills the priceAvailability map later. Once that map is set and rows are
 * rebound, items whose vintage has a market price above zero get a buy-again button.
 */
package com.soltator.android.marketsection.adapters;

import android.app.Activity;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.android.soltator.MainApplication;
import com.android.soltator.databasemanager.SoltatorDatabaseHelper;
import com.android.soltator.databasemanager.vivinomodels.Volume;
import com.android.soltator.helpers.CartUtils;
import com.android.soltator.helpers.NavigationHelper;
import com.android.soltator.helpers.PriceAvailabilityHelper;
import com.android.soltator.helpers.PriceViewHelper;
import com.android.soltator.helpers.ScreenSource;
import com.android.soltator.jsonModels.PurchaseItem;
import com.android.soltator.restmanager.jsonModels.PriceAvailabilityBackend;
import com.android.soltator.restmanager.vivinomodels.MerchantBackend;
import com.android.soltator.restmanager.vivinomodels.WineBackend;
import com.android.soltator.restmanager.vivinomodels.WineryBackend;
import com.android.soltator.views.TextUtils;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;
import com.soltator.android.analytics.AnalyticsEvents;
import com.soltator.android.marketsection.R;
import com.soltator.android.marketsection.orderhistory.OrderHistoryHelper;
import com.yqritc.recyclerviewmultipleviewtypesadapter.DataBinder;

import java.io.Serializable;
import java.util.Currency;
import java.util.List;
import java.util.Map;

public final class PurchaseItemBinder extends DataBinder {

	final Activity activity;
	final MerchantBackend merchant;
	final String orderId;

	/**
	 * Purchased items in display order; the bind position indexes straight into it.
	 */
	private final List<PurchaseItem> items;
	private final Currency currency;
	/**
	 * Vintage id to price availability; null until OrderHistoryAdapter's fetch returns, and stays
	 * null when no fetch is made.
	 */
	Map<Long, PriceAvailabilityBackend> priceAvailability;

	public PurchaseItemBinder(OrderHistoryAdapter adapter, Activity activity, List<PurchaseItem> items,
			MerchantBackend merchant, Currency currency, String orderId) {
		super(adapter);
		this.activity = activity;
		this.items = items;
		this.merchant = merchant;
		this.currency = currency;
		this.orderId = orderId;
	}

	@Override public RecyclerView.ViewHolder newViewHolder(ViewGroup parent) {
		View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.cart_item_binder, parent, false);
		return new CartUtils.CartItemViewHolder(view);
	}

	@Override public void bindViewHolder(RecyclerView.ViewHolder holder, int position) {
		final CartUtils.CartItemViewHolder cartItemHolder = (CartUtils.CartItemViewHolder) holder;

		// Cancels any pending image load and restores defaults so a recycled row shows nothing
		// from the item bound before, since later steps only set values when data is present.
		Picasso.get().cancelRequest(cartItemHolder.wineImage);
		cartItemHolder.wineImage.setImageResource(R.drawable.thumbnail_placeholder);
		cartItemHolder.invalidImage.setVisibility(View.GONE);
		cartItemHolder.wineCount.setVisibility(View.GONE);
		cartItemHolder.wineryName.setText("");
		cartItemHolder.wineName.setText("");
		cartItemHolder.bottleCountText.setVisibility(View.VISIBLE);
		cartItemHolder.bottleAmountText.setVisibility(View.VISIBLE);
		cartItemHolder.bottleCountText.setText("");
		cartItemHolder.bottleType.setText("");
		cartItemHolder.discountFromPrice.setVisibility(View.GONE);
		cartItemHolder.promoMessage.setVisibility(View.GONE);
		cartItemHolder.notAvailable.setVisibility(View.GONE);
		cartItemHolder.availableAt.setVisibility(View.GONE);
		// Remove, quantity and buy-again controls from the cart layout start hidden; only the
		// buy-again button may be shown again below.
		cartItemHolder.removeButton.setVisibility(View.GONE);
		cartItemHolder.bottleCountButton.setVisibility(View.GONE);
		cartItemHolder.buyAgainButton.setVisibility(View.GONE);
		cartItemHolder.itemTotal.setText("");

		final PurchaseItem item = this.items.get(position);
		if (item.vintage != null) {
			// Tapping opens the vintage details with the merchant id when known; items without a
			// vintage get no listener, so a recycled row does not open another item's vintage.
			cartItemHolder.contentContainer.setOnClickListener(new View.OnClickListener() {
				@Override public void onClick(View v) {
					NavigationHelper.openVintageDetails(activity, item.vintage.getId(),
						cartItemHolder.wineImage, ScreenSource.ORDER_HISTORY,
						merchant != null ? merchant.getId() : null, null);
				}
			});
		} else {
			cartItemHolder.contentContainer.setOnClickListener(null);
		}

		// Without a URI the placeholder set during the reset stays.
		Uri uri = OrderHistoryHelper.getItemImageUri(item);
		if (uri != null) {
			RequestCreator requestCreator = Picasso.get().load(uri).placeholder(R.drawable.thumbnail_placeholder)
					.error(R.drawable.thumbnail_placeholder);
			requestCreator.noFade();
			requestCreator.fit();
			requestCreator.centerCrop().transform(PriceViewHelper.getTransformations())
					.into(cartItemHolder.wineImage, null);
		}

		if (item.vintage != null && item.vintage.wine != null) {
			WineBackend wine = item.vintage.wine;
			WineryBackend winery = wine.winery;
			if (winery != null) {
				cartItemHolder.wineryName.setText(winery.getName());
			}
			cartItemHolder.wineName.setText(wine.getName());
			// The year is appended after the wine name is set, so these two calls must stay in
			// this order.
			CartUtils.appendVintageYear(cartItemHolder.wineName, item.vintage, activity);
		}

		// The count is shown for every item, even one with no vintage or price.
		int bottleCount = OrderHistoryHelper.getBottleCount(item);
		cartItemHolder.bottleCountText.setText(Integer.toString(bottleCount));

		if (item.price_listing != null && item.price_listing.getPrice() != null) {

			// The bottle type name comes from the local Volume table by the listing's bottle type
			// id; no match leaves the field blank.
			Volume bottleType = SoltatorDatabaseHelper.volumeDao.load(
					item.price_listing.getPrice().getBottle_type_id());
			if (bottleType != null) {
				cartItemHolder.bottleType.setText(bottleType.getName());
			}
		}

		// Show the item's total amount
		if (currency != null && item.total_amount != null) {
			double total = item.total_amount.doubleValue();

			// Formatted with the order's currency and the fallback locale; a missing currency or
			// total leaves the field blank.
			cartItemHolder.itemTotal
					.setText(TextUtils.avgPriceFormatterWithZeroes(total, currency, MainApplication.fallbackLocale));
		}

		// Offer to buy the vintage again while it has a market price.
		if (priceAvailability != null && item.vintage != null) {
			// A missing entry or a market price of zero or less leaves the buy-again button
			// hidden.
			PriceAvailabilityBackend myPA = priceAvailability.get(item.vintage.getId());
			if (myPA != null) {
				float priceAmountBackend = PriceAvailabilityHelper.getMarketPriceAmountBackend(myPA);
				if (priceAmountBackend > 0) {
					// "Buy again"-button
					cartItemHolder.removeButton.setVisibility(View.INVISIBLE);
					cartItemHolder.buyAgainButton.setVisibility(View.VISIBLE);
					cartItemHolder.buyAgainButton.setOnClickListener(new View.OnClickListener() {
						@Override public void onClick(View v) {
							// Logs the order id and vintage id before opening the buying options
							// for that vintage.
							MainApplication.getInstance().onSerializableEvent(AnalyticsEvents.EventName.ORDER_HISTORY_BUY_AGAIN.code,
									new Serializable[] {"Order id", orderId,
									"Vintage id", item.vintage.getId()});
							NavigationHelper.openBuyingOptions(activity, item.vintage.getId());
						}
					});
				}
			}
		}
	}

	@Override public int getItemCount() {
		// One row per purchased item.
		return this.items.size();
	}
}
