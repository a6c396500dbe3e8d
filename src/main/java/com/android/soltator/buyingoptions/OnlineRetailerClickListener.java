package com.android.soltator.buyingoptions;

import android.view.View;

import com.android.soltator.databasemanager.SoltatorDatabaseHelper;
import com.android.soltator.databasemanager.vivinomodels.Vintage;
import com.android.soltator.jsonModels.CheckoutPrice;
import com.android.soltator.restmanager.vivinomodels.MerchantBackend;
import com.soltator.android.analytics.AnalyticsEvents;

import java.util.List;

/**
 * Click handler for an online retailer row. It captures everything needed so the data is fixed at
 * bind time.
 */
public final class OnlineRetailerClickListener implements View.OnClickListener {
    final MerchantBackend val$backend;
    final OnlineItemHolder val$holder;
    final List val$checkoutMerchants;
    final List val$merchantPrices;
    final CheckoutPrice val$price;
    final long val$selectedVintageId;
    final long val$vintageId;

    public OnlineRetailerClickListener(OnlineItemHolder onlineItemHolder, long j, MerchantBackend merchantBackend, CheckoutPrice checkoutPrice, long j2, List list, List list2) {
        this.val$holder = onlineItemHolder;
        this.val$vintageId = j;
        this.val$backend = merchantBackend;
        this.val$price = checkoutPrice;
        this.val$selectedVintageId = j2;
        this.val$checkoutMerchants = list;
        this.val$merchantPrices = list2;
    }

    @Override
    public final void onClick(View view) {
        // Tracking reads from the database, so it runs off the main thread
        new Thread() {
            @Override
            public final void run() {
                // If the vintage is not stored locally, no tracking is sent, but the link still
                // opens.
                Vintage vintage = SoltatorDatabaseHelper.vintageDao.load(OnlineRetailerClickListener.this.val$vintageId);
                if (vintage != null) {
                    // Marked as an alternate vintage when the selected vintage differs from the
                    // vintage shown in the row.
                    OnlineItemHolder.trackRetailerClick(AnalyticsEvents.EventName.BUYING_OPTIONS_BUTTON_ONLINE_MERCHANT, vintage, OnlineRetailerClickListener.this.val$backend, OnlineRetailerClickListener.this.val$price, OnlineRetailerClickListener.this.val$selectedVintageId != OnlineRetailerClickListener.this.val$vintageId, OnlineRetailerClickListener.this.val$checkoutMerchants, OnlineRetailerClickListener.this.val$merchantPrices);
                }
            }
        }.start();
        // Runs at once on the click thread, without waiting for the tracking thread.
        OnlineItemHolder.openRetailerLink(this.val$price, this.val$backend);
    }
}
