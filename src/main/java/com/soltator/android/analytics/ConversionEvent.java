/*
 * Defines conversion event constants, each bound to a fixed key string that toString returns in
 * place of the constant's name.
 */
package com.soltator.android.analytics;

/**
 * Conversion event types; {@link #toString()} returns the event's key.
 */
public enum ConversionEvent {
    REGISTRATION("9ilfhy"),
    FIRST_SCAN("za2leb"),
    CONTENT_VIEW("vai7x3"),
    ADD_TO_CART("2y1phn"),
    INITIATE_CHECKOUT("du8j5h"),
    PURCHASE("9104ma");

    private String value;

    ConversionEvent(String value) {
        this.value = value;
    }

    @Override
    public final String toString() {
        // String concatenation or formatting of an event therefore yields its key, not its name.
        return this.value;
    }
}
