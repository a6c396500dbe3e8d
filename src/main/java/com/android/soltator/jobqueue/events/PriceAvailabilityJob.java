package com.android.soltator.jobqueue.events;

import com.android.soltator.restmanager.jsonModels.PriceAvailabilityResponse;

/**
 * Tells listeners that data for this id was refreshed; the response may be null.
 */
public final class PriceAvailabilityJob {

    public final Long id;
    public final PriceAvailabilityResponse response;

    public PriceAvailabilityJob(Long id, PriceAvailabilityResponse response) {
        this.id = id;
        this.response = response;
    }
}
