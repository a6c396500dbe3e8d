/*
 * When the premium message is clicked, opens the premium screen by class name with the go_premium
 * extra set to true, from the context of the summary holder that the premium callback belongs to.
 */
package com.android.soltator.helpers;

import android.content.Intent;
import android.view.View;

import com.android.soltator.callbacks.ViewClickCallback;

final class PremiumClickListener implements ViewClickCallback {

    final PremiumSubscriptionCallback premiumCallback;

    PremiumClickListener(PremiumSubscriptionCallback premiumCallback) {
        this.premiumCallback = premiumCallback;
    }

    @Override
    public void onViewClicked(View view) {
        Intent intent = new Intent();
        intent.setClassName(this.premiumCallback.holder.context, "com.soltator.android.marketsection.activities.SoltatorPremiumActivity");
        intent.putExtra("go_premium", true);
        this.premiumCallback.holder.context.startActivity(intent);
    }
}
