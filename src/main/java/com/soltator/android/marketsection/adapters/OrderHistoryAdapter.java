/*
 * Assembles the order details list from four binders, added in display order: wine count,
 * purchased items, shipping and billing address, and merchant. When the order counts as shipped
 * and delivered, it also requests price availability for the purchased vintages in the background.
 * It hands the result to the purchase binder, which uses it to offer buying again.
 */
package com.soltator.android.marketsection.adapters;

import android.app.Activity;

import com.android.soltator.helpers.PriceAvailabilityHelper;
import com.android.soltator.jsonModels.Billing;
import com.android.soltator.jsonModels.PurchaseItem;
import com.android.soltator.jsonModels.Shipping;
import com.android.soltator.jsonModels.Status;
import com.android.soltator.restmanager.jsonModels.PriceAvailabilityBackend;
import com.android.soltator.restmanager.jsonModels.PriceAvailabilityResponse;
import com.android.soltator.restmanager.vivinomodels.MerchantBackend;
import com.soltator.android.marketsection.orderhistory.OrderHistoryHelper;
import com.yqritc.recyclerviewmultipleviewtypesadapter.ListBindAdapter;

import java.util.ArrayList;
import java.util.Currency;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

public final class OrderHistoryAdapter extends ListBindAdapter {

	/**
	 * Kept as a field so the asynchronous callback can give it the price availability and refresh
	 * only its rows.
	 */
	final PurchaseItemBinder purchaseBinder;

	public OrderHistoryAdapter(Activity activity, List<PurchaseItem> items, Status status,
			Date purchaseDateTime, Date deliveryDate, Shipping shipping, Billing billing,
			MerchantBackend merchant, final Currency currency, String orderId) {

		// items must be non-null; its size is the count shown in the header row.
		addBinder(new OrderCountBinder(this, items.size()));

		purchaseBinder = new PurchaseItemBinder(this, activity, items, merchant, currency, orderId);
		addBinder(purchaseBinder);

		addBinder(new ShippingAddressAdapter(this, shipping, billing));

		addBinder(new MerchantBinder(this, merchant));

		boolean isShippedAndDelivered = OrderHistoryHelper.isShippedAndDelivered(status,
				purchaseDateTime, deliveryDate);
		if (isShippedAndDelivered) {
			// Items without a vintage are skipped, so the id list may be shorter than items.
			ArrayList<Long> vintageIds = new ArrayList<>();
			for (PurchaseItem item : items) {
				if (item.vintage != null) {
					vintageIds.add(item.vintage.getId());
				}
			}
			PriceAvailabilityHelper.fetchPriceAvailabilityAsync(vintageIds,
					new PriceAvailabilityHelper.PriceAvailabilityCallback() {
						@Override
						public void onResult(final PriceAvailabilityResponse priceAvailabilityResponse) {
							// A null response becomes an empty map, so the binder treats
							// availability as loaded and shows no buy-again buttons.
							purchaseBinder.priceAvailability = priceAvailabilityResponse == null ?
									new HashMap<Long, PriceAvailabilityBackend>()
									: priceAvailabilityResponse.vintages;
							purchaseBinder.notifyBinderDataSetChanged();
						}
					});
		}
	}
}
