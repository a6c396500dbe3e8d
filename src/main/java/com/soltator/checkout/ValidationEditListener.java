/*
 * Click handler for choosing to edit the shipping address. It logs the edit event and closes the
 * screen without setting a result.
 */
package com.soltator.checkout;

import android.view.View;

import com.soltator.android.analytics.AnalyticsEvents;

final class ValidationEditListener implements View.OnClickListener {

  private final VCAddressValidationActivity activity;

  @Override
  public final void onClick(View view) {
    CheckoutTracker.trackEvent(AnalyticsEvents.EventName.SOLTATOR_CHECKOUT_SHIPPING_VALIDATION_EDIT);
    activity.supportFinishAfterTransition();
  }

  ValidationEditListener(VCAddressValidationActivity activity) {
    this.activity = activity;
  }
}
