package com.soltator.checkout;

/** The place order screen. Wallet payment is not available here, so every order goes through the card flow. */
public class PlaceOrderActivity extends PlaceOrderBaseActivity {

    @Override
    boolean isAndroidPay() {
        return false;
    }

    @Override
    void launchAndroidPay() {
    }

    @Override
    void launchPaymentFlow() {
    }

    @Override
    public void requestAndroidPay() {
    }
}
