package com.android.soltator.restmanager.vivinomodels;

import com.android.soltator.jsonModels.CheckoutPrice;

import java.util.List;

/**
 * Entry of VintageCheckoutPrices.records: a vintage with its checkout prices.
 */
public class RecordBackend {
    public VintageBackend vintage;
    public List<CheckoutPrice> prices;
}
