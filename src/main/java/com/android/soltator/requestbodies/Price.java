package com.android.soltator.requestbodies;

import java.util.Currency;

/**
 * Price sent with a user vintage, copied from a locally stored price.
 */
public class Price {

    public double amount;
    public Currency currency;
    public long bottle_type_id;

    public Price(com.android.soltator.databasemanager.vivinomodels.Price price) {
        this.amount = price.getAmount();
        this.currency = price.getCurrency();
        this.bottle_type_id = price.getBottle_type_id();
    }
}
