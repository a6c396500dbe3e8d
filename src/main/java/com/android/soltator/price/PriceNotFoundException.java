package com.android.soltator.price;

/**
 * Thrown when no price is found for a vintage.
 */
public final class PriceNotFoundException extends Exception {
    /**
     * @param vintageId
     *            the vintageId of the price we are looking for.
     */
    public PriceNotFoundException(long vintageId) {
        // The message includes the vintage id that was looked up.
        super("price not found for vintage id: " + vintageId);
    }
}
