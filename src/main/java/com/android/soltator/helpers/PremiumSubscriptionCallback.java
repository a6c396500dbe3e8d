/*
 * Handles the subscription request that bindSummary sends when checkPremium is on. A successful
 * response is saved through PremiumSubscriptionHelper, and then the available plans are searched
 * for the first one with a yearly renewal period. If one exists, the holder's premium message is
 * made clickable, set to open the premium screen through PremiumClickListener, given its text with
 * an animation and made visible.
 */
package com.android.soltator.helpers;

import android.view.View;

import com.android.soltator.callbacks.ViewClickCallback;
import com.android.soltator.databasemanager.othermodels.Term;
import com.android.soltator.databasemanager.vivinomodels.Plan;
import com.android.soltator.databasemanager.vivinomodels.PremiumSubscription;
import com.android.soltator.jsonModels.PremiumSubscriptionHelper;
import com.android.soltator.views.AnimationUtils;
import com.soltator.android.views.R;

final class PremiumSubscriptionCallback implements retrofit2.Callback<PremiumSubscription> {

    final CartUtils.CartSummaryHolder holder;

    PremiumSubscriptionCallback(CartUtils.CartSummaryHolder holder) {
        this.holder = holder;
    }

    @Override
    public void onResponse(retrofit2.Call<PremiumSubscription> call, retrofit2.Response<PremiumSubscription> response) {
        if (response.isSuccessful()) {
            PremiumSubscription subscription = response.body();
            PremiumSubscriptionHelper.savePremiumSubscription(subscription);
            Plan termPlan = null;
            for (Plan aPlan : subscription.getAvailable_plans()) {
                if (Term.YEAR.equals(aPlan.getRenewal_period())) {
                    termPlan = aPlan;
                    break;
                }
            }

            if (termPlan != null) {
                holder.premiumMessage.setClickable(true);
                final ViewClickCallback callback = new PremiumClickListener(this);
                holder.premiumMessage.setOnTextClickedListener(callback);
                AnimationUtils.changeText(holder.premiumMessage, R.string.premium_cart_details_free);
                holder.premiumMessage.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Failures are ignored; the premium message stays hidden as bindSummary left it.
     */
    @Override
    public void onFailure(retrofit2.Call<PremiumSubscription> call, Throwable t) {
    }
}
