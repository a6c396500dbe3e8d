package com.android.soltator.buyingoptions;

import android.support.design.widget.BottomSheetDialogFragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;

import com.android.soltator.fragments.QuantityPickerBottomSheetDialogFragment;
import com.android.soltator.helpers.AnalyticsLocation;
import com.android.soltator.jsonModels.CheckoutPrice;
import com.android.soltator.restmanager.vivinomodels.MerchantBackend;

/**
 * Click handler for the buy button. It opens the quantity picker for this price and merchant.
 */
public final class BuyButtonClickListener implements View.OnClickListener {
    final VcItemHolder this$0;
    final MerchantBackend val$backend;
    final FragmentActivity val$activity;
    final AnalyticsLocation val$location;
    final CheckoutPrice val$price;
    final long val$vintageId;

    public BuyButtonClickListener(VcItemHolder vcItemHolder, CheckoutPrice checkoutPrice, long j, MerchantBackend merchantBackend, AnalyticsLocation analyticsLocation, FragmentActivity fragmentActivity) {
        this.this$0 = vcItemHolder;
        this.val$price = checkoutPrice;
        this.val$vintageId = j;
        this.val$backend = merchantBackend;
        this.val$location = analyticsLocation;
        this.val$activity = fragmentActivity;
    }

    @Override
    public final void onClick(View view) {
        // The same vintage id is passed for both vintage parameters. The merchant id is boxed as a
        // Long.
        BottomSheetDialogFragment newInstance = QuantityPickerBottomSheetDialogFragment.newInstance(this.val$price, this.val$vintageId, this.val$vintageId, Long.valueOf(this.val$backend.getId()), this.val$location);
        // Shown on the activity's support fragment manager, using the fragment's own tag.
        newInstance.show(this.val$activity.getSupportFragmentManager(), newInstance.getTag());
    }
}
