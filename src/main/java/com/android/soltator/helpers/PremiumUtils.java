package com.android.soltator.helpers;

import com.android.soltator.MainApplication;
import com.android.soltator.databasemanager.othermodels.SubscriptionName;
import com.android.soltator.jsonModels.Membership;

/**
 * Premium membership checks.
 */
public final class PremiumUtils {

    private PremiumUtils() {
    }

    /**
     * True while the stored membership is an unexpired premium one.
     */
    public static boolean isPremiumUser() {
        return MainApplication.getMembership() == Membership.PREMIUM;
    }

    /**
     * Premium and its trial count as premium; Pro, Free, None and null do not.
     */
    public static boolean isPremiumSubscription(SubscriptionName name) {
        return SubscriptionName.Premium == name || SubscriptionName.Premium_Trial == name;
    }
}
