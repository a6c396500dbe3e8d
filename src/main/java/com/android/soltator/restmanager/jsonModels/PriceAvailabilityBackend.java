package com.android.soltator.restmanager.jsonModels;

import java.io.Serializable;

/**
 * Price and median price of one vintage in a price availability reply.
 */
public class PriceAvailabilityBackend implements Serializable {

    public Vintage vintage;
    public PriceAvailabilityResponse.Price price;
    public PriceAvailabilityResponse.Median median;

    public static class Vintage implements Serializable {
        public long id;
    }
}
