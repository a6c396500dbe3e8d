/*
 * Public-field holder for a reply that pairs one market with a map of availability entries, plus
 * two nested value types, Price and Median, each tagged with a PriceAvailabilityType.
 */
package com.android.soltator.restmanager.jsonModels;

import com.android.soltator.databasemanager.othermodels.PriceAvailabilityType;

import java.io.Serializable;
import java.util.Map;

public class PriceAvailabilityResponse implements Serializable {

    public MarketBackend market;

    /**
     * JSON object keys are strings, and Gson converts each one to a Long for this map; a key that
     * is not a number makes parsing fail.
     */
    public Map<Long, PriceAvailabilityBackend> vintages;

    public static class Price implements Serializable {
	public PriceAvailabilityType type;
	public long id;
	public float discounted_from;
	public float amount;
    }

    public static class Median implements Serializable {
	public PriceAvailabilityType type;
	public float amount;
    }

}
