/*
 * Serializable summary of a user's ratings: counts per star level held in a Rates object, with
 * last-updated and server time strings.
 */
package com.android.soltator.jsonModels;

import java.io.Serializable;

public class MyRatings implements Serializable {

    private static final long serialVersionUID = -6536790742062318404L;

    private String lastUpdated = "";
    private String servertime;
    private Rates rates = new Rates();

    public MyRatings() {

    }

    /**
     * Fills the star counts from five down to one into the Rates created by the default
     * constructor.
     */
    public MyRatings(final int five,
                     final int four,
                     final int three,
                     final int two,
                     final int one) {
        this();
        rates.setRatingsFive(five);
        rates.setRatingsFour(four);
        rates.setRatingsThree(three);
        rates.setRatingsTwo(two);
        rates.setRatingsOne(one);
    }

    public String getLastUpdated() {
        return lastUpdated;
    }

    public String getServertime() {
        return servertime;
    }

    /**
     * Rates can be null after deserialization. In that case a fresh, empty Rates is created and
     * kept, so callers never get null.
     */
    public Rates getRates() {
        if(rates == null) {
            rates = new Rates();
        }
        return rates;
    }

}
