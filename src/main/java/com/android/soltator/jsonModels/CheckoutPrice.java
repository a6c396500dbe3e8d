package com.android.soltator.jsonModels;

import java.io.Serializable;
import java.util.Currency;
import java.util.List;

/**
 * Price of a vintage at a merchant; discount_from_price is null unless the price is discounted.
 */
public class CheckoutPrice implements Serializable {

    public long id;
    public float amount;
    public Float discount_from_price;
    public Currency currency;
    public long bottle_type_id;
    public String url;
    public String producer_address;
    public String importer_address;
    public Deal deal;

    /**
     * Deal attached to a price.
     */
    public static class Deal implements Serializable {
        public PromoPageInformation promo_page_information;
        public List<CriticReview> critic_reviews;
    }
}
