/*
 * Holds a country string and a Currency as public fields, with no serialization annotations.
 */
package com.android.soltator.restmanager.jsonModels;

import java.io.Serializable;
import java.util.Currency;

public class MarketBackend implements Serializable {
    public String country;
    public Currency currency;

    public MarketBackend() {
    }
}
