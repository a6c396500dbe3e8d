/*
 * Wraps a Gson-mapped Currency code and offers a fallback currency for the device's default
 * locale.
 */
package com.android.soltator.restmanager.jsonModels;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.Currency;
import java.util.Locale;

public class DummyCurrency implements Serializable {

    private static final long serialVersionUID = 8485490137471029945L;

    @SerializedName("code")
    public Currency code;

    public static Currency getDefaultCurrency() {
        try {
            // Currency.getInstance throws IllegalArgumentException for a locale without a
            // supported country, which the catch below handles.
            return Currency.getInstance(Locale.getDefault());
        } catch (RuntimeException e) {
            // No currency for the default locale, so use the US dollar instead
            return Currency.getInstance(Locale.US);
        }
    }
}
