package com.android.soltator.jsonModels;

import java.math.BigDecimal;
import java.util.Currency;

/**
 * Price of express shipping for a country.
 */
public class ExpressShipping {

    public BigDecimal price;
    public Currency currency_code;
}
