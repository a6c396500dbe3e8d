/*
 * Serializable price record with a nullable Long id, a PriceAvailabilityType and two float
 * amounts. It has no persistence logic of its own; MarketPriceDao stores the type as text and both
 * amounts as REAL.
 */
package com.android.soltator.databasemanager.vivinomodels;

import com.android.soltator.databasemanager.othermodels.PriceAvailabilityType;

import java.io.Serializable;

/**
 * Market price referenced from a price availability.
 */
public class MarketPrice implements Serializable {

    private Long id;
    private PriceAvailabilityType type;
    /**
     * Primitive float, so an unset amount is 0.0 and never null; the same holds for
     * discounted_from.
     */
    private float amount;
    private float discounted_from;

    public MarketPrice() {
    }

    /**
     * Argument order is id, type, amount, discounted_from; the two floats share a type, so
     * swapping them still compiles.
     */
    public MarketPrice(Long id, PriceAvailabilityType type, float amount, float discounted_from) {
        this.id = id;
        this.type = type;
        this.amount = amount;
        this.discounted_from = discounted_from;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public PriceAvailabilityType getType() {
        return type;
    }

    public void setType(PriceAvailabilityType type) {
        this.type = type;
    }

    public float getAmount() {
        return amount;
    }

    public void setAmount(float amount) {
        this.amount = amount;
    }

    public float getDiscounted_from() {
        return discounted_from;
    }

    public void setDiscounted_from(float discounted_from) {
        this.discounted_from = discounted_from;
    }

}
