package com.android.soltator.jsonModels;

import com.android.soltator.databasemanager.othermodels.Term;

/**
 * Request payload for subscribing to premium.
 */
public class SubscriptionBody {

    public Term renewal_period;
    public String stripe_token;
    public boolean use_trial;
}
