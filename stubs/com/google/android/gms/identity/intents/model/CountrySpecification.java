// Stands in for com.google.android.gms.identity.intents.model.CountrySpecification (Google Play services, not served): a country code holder.
package com.google.android.gms.identity.intents.model;

public class CountrySpecification {
    private final String countryCode;

    public CountrySpecification(String countryCode) {
        this.countryCode = countryCode;
    }
}
