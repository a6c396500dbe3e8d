/*
 * Click handler for confirming a validated shipping address. It logs the confirm event, returns
 * RESULT_OK to the caller and closes the screen with its exit transition.
 */
package com.soltator.checkout;

import android.app.Activity;
import android.view.View;

import com.soltator.android.analytics.AnalyticsEvents;

final class ValidationConfirmListener implements View.OnClickListener {

  private final VCAddressValidationActivity activity;

  @Override
  public final void onClick(View view) {
    CheckoutTracker.trackEvent(AnalyticsEvents.EventName.SOLTATOR_CHECKOUT_SHIPPING_VALIDATION_CONFIRM);
    activity.setResult(Activity.RESULT_OK);
    activity.supportFinishAfterTransition();
  }

  ValidationConfirmListener(VCAddressValidationActivity activity) {
    this.activity = activity;
  }
}
