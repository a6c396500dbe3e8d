package com.android.soltator.jobqueue.events;

/**
 * Tells listeners the stored price range changed; enabled says whether to apply it.
 */
public final class PriceRangeJob {

    public final boolean enabled;

    public PriceRangeJob(boolean enabled) {
        this.enabled = enabled;
    }
}
