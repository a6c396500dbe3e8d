/*
 * Read-only holder of a price amount, its currency, a bottle type id and a bottle quantity. The
 * fields have getters but no setters, so nothing in this class changes them after they are set.
 */
package com.android.soltator.jsonModels;

import java.io.Serializable;
import java.util.Currency;

/**
 * Price of a price listing.
 */
public class PriceSpecial implements Serializable {

    private double amount;
    private Currency currency;
    private long bottle_type_id;
    private int bottle_quantity;

    public double getAmount() {
        return amount;
    }

    public Currency getCurrency() {
        return currency;
    }

    public long getBottle_type_id() {
        return bottle_type_id;
    }

    public int getBottle_quantity() {
        return bottle_quantity;
    }
}
