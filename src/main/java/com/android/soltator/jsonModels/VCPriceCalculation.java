package com.android.soltator.jsonModels;

/**
 * Result of a price calculation for a bottle count.
 */
public class VCPriceCalculation {

    public int quantity;
}
