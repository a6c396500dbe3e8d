/*
 * Immutable event CheckoutPriceJob posts when nothing was priced; premium receives its disabled
 * flag.
 */
package com.soltator.android.checkout.result;

public final class CheckoutFallback {
    public final String title;
    public final boolean premium;

    public CheckoutFallback(String title, boolean premium) {
        this.title = title;
        this.premium = premium;
    }
}
