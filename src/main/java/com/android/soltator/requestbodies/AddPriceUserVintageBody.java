package com.android.soltator.requestbodies;

/**
 * Body for setting the price of a user vintage.
 */
public class AddPriceUserVintageBody {

    public Price price;

    public AddPriceUserVintageBody(Price price) {
        this.price = price;
    }
}
