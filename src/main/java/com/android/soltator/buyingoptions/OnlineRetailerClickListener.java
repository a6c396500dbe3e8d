/*
 * Handles a tap on an online retailer row. It starts a background thread that loads the vintage
 * and records the retailer click, then at once hands the price and merchant to
 * OnlineItemHolder.openRetailerLink on the calling thread. The two run independently, so the link
 * is handled even when tracking is slow or the vintage is missing locally.
 */
package com.android.soltator.buyingoptions;

import android.view.View;

import com.android.soltator.databasemanager.SoltatorDatabaseHelper;
import com.android.soltator.databasemanager.vivinomodels.Vintage;
import com.android.soltator.jsonModels.CheckoutPrice;
import com.android.soltator.restmanager.vivinomodels.MerchantBackend;
import com.soltator.android.analytics.AnalyticsEvents;

import java.util.List;

public final class OnlineRetailerClickListener implements View.OnClickListener {
    final MerchantBackend backend;
    final OnlineItemHolder holder;
    final List checkoutMerchants;
    final List merchantPrices;
    final CheckoutPrice price;
    final long selectedVintageId;
    final long vintageId;

    public OnlineRetailerClickListener(OnlineItemHolder onlineItemHolder, long vintageId, MerchantBackend merchantBackend, CheckoutPrice checkoutPrice, long selectedVintageId, List checkoutMerchants, List merchantPrices) {
        this.holder = onlineItemHolder;
        this.vintageId = vintageId;
        this.backend = merchantBackend;
        this.price = checkoutPrice;
        this.selectedVintageId = selectedVintageId;
        this.checkoutMerchants = checkoutMerchants;
        this.merchantPrices = merchantPrices;
    }

    @Override
    public final void onClick(View view) {
        // Tracking reads from the database, so it runs off the main thread
        new Thread() {
            @Override
            public final void run() {
                // A vintage absent from the local database skips tracking entirely, because
                // trackRetailerClick needs the loaded entity.
                Vintage vintage = SoltatorDatabaseHelper.vintageDao.load(OnlineRetailerClickListener.this.vintageId);
                if (vintage != null) {
                    // The click counts as an alternate vintage whenever the selected vintage id
                    // differs from the row's vintage id.
                    OnlineItemHolder.trackRetailerClick(AnalyticsEvents.EventName.BUYING_OPTIONS_BUTTON_ONLINE_MERCHANT, vintage, OnlineRetailerClickListener.this.backend, OnlineRetailerClickListener.this.price, OnlineRetailerClickListener.this.selectedVintageId != OnlineRetailerClickListener.this.vintageId, OnlineRetailerClickListener.this.checkoutMerchants, OnlineRetailerClickListener.this.merchantPrices);
                }
            }
        }.start();
        OnlineItemHolder.openRetailerLink(this.price, this.backend);
    }
}
