/*
 * Lists the countries checkout supports, each with a lowercase two-letter code.
 */
package com.soltator.checkout.address;

public enum CheckoutCountry {
    UNITED_STATES("us"),
    DENMARK("dk"),
    GERMANY("de"),
    GREAT_BRITAIN("gb"),
    MONACO("mc"),
    FRANCE("fr"),
    SPAIN("es"),
    NETHERLANDS("nl"),
    ITALY("it"),
    CANADA("ca"),
    SWITZERLAND("ch"),
    BELGIUM("be"),
    HONG_KONG("hk"),
    IRELAND("ie");

    public final String code;

    CheckoutCountry(String code) {
        this.code = code;
    }

    /**
     * Exact, case-sensitive match over values(); "US", null or any unlisted code returns null, so
     * callers must check.
     */
    public static final CheckoutCountry fromCode(String code) {
        for (CheckoutCountry country : values()) {
            if (country.code.equals(code)) {
                return country;
            }
        }

        return null;
    }
}
