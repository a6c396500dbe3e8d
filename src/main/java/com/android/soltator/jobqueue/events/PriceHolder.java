/*
 * Carries a final PriceAvailabilityResponse plus a mutable Long id that the constructor leaves
 * null.
 */
package com.android.soltator.jobqueue.events;

import com.android.soltator.restmanager.jsonModels.PriceAvailabilityResponse;

public final class PriceHolder {
    public final PriceAvailabilityResponse response;
    public Long id;

    public PriceHolder(PriceAvailabilityResponse response) {
        this.response = response;
    }
}
