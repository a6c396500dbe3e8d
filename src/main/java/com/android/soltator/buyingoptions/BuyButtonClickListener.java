/*
 * Opens a quantity picker bottom sheet when a buy button is tapped. The constructor captures the
 * checkout price, vintage id, merchant, analytics location and host activity. onClick turns them
 * into a QuantityPickerBottomSheetDialogFragment and shows it through the activity's support
 * fragment manager.
 */
package com.android.soltator.buyingoptions;

import android.support.design.widget.BottomSheetDialogFragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;

import com.android.soltator.fragments.QuantityPickerBottomSheetDialogFragment;
import com.android.soltator.helpers.AnalyticsLocation;
import com.android.soltator.jsonModels.CheckoutPrice;
import com.android.soltator.restmanager.vivinomodels.MerchantBackend;

public final class BuyButtonClickListener implements View.OnClickListener {
    final VcItemHolder holder;
    final MerchantBackend backend;
    final FragmentActivity activity;
    final AnalyticsLocation location;
    final CheckoutPrice price;
    final long vintageId;

    public BuyButtonClickListener(VcItemHolder vcItemHolder, CheckoutPrice checkoutPrice, long vintageId, MerchantBackend merchantBackend, AnalyticsLocation analyticsLocation, FragmentActivity fragmentActivity) {
        this.holder = vcItemHolder;
        this.price = checkoutPrice;
        this.vintageId = vintageId;
        this.backend = merchantBackend;
        this.location = analyticsLocation;
        this.activity = fragmentActivity;
    }

    @Override
    public final void onClick(View view) {
        // A new fragment is built on every click, so each tap creates and shows its own sheet.
        BottomSheetDialogFragment newInstance = QuantityPickerBottomSheetDialogFragment.newInstance(this.price, this.vintageId, this.vintageId, Long.valueOf(this.backend.getId()), this.location);
        // The fragment's own tag is passed as the transaction tag; it is null until the fragment
        // has been added.
        newInstance.show(this.activity.getSupportFragmentManager(), newInstance.getTag());
    }
}
