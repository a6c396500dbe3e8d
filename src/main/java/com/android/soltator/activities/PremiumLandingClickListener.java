/*
 * Click handler for the premium landing screen that opens the support section "465" through
 * SupportHelper, with the activity as context.
 */
package com.android.soltator.activities;

import android.view.View;

import com.android.soltator.support.SupportHelper;

final class PremiumLandingClickListener implements View.OnClickListener {

    private final PremiumLandingActivity activity;

    @Override
    public final void onClick(View v) {
        SupportHelper.openSection(activity, "465");
    }

    PremiumLandingClickListener(PremiumLandingActivity activity) {
        this.activity = activity;
    }
}
