/*
 * Adds a Currency to the shared price-availability price, so a card price carries its own
 * currency.
 */
package com.android.soltator.jsonModels;

import com.android.soltator.restmanager.jsonModels.PriceAvailabilityResponse;

import java.util.Currency;

public class CardPrice extends PriceAvailabilityResponse.Price{

    public Currency currency;


}
