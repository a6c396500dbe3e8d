/*
 * Mutable holder for one on or off checkout setting.
 */
package com.soltator.checkout.flag;

public final class CheckoutFlag {
    public boolean enabled;

    public CheckoutFlag(boolean enabled) {
        this.enabled = enabled;
    }
}
