package com.android.soltator.jsonModels;

import java.io.Serializable;
import java.util.Currency;

/**
 * Offer price of a promo and the retail price it is compared with.
 */
public class PromoPrice implements Serializable {

    public float price;
    public float retail_price;
    public Currency currency_code;
}
