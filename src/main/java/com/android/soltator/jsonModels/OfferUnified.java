package com.android.soltator.jsonModels;

import java.util.Currency;
import java.util.Date;

/**
 * Common view of a deal or a promo; data holds the DealResponse or Promo it was built from.
 */
public class OfferUnified {

    public Long vintageId;
    public Object data;
    public String title;
    public Date endsAt;
    public float price;
    public Float retailPrice;
    public Currency currency_code;
    public String image;
}
