package com.soltator.checkout;

/** The shipping address screen; all of its logic is in ShippingBaseActivity. */
public class ShippingActivity extends ShippingBaseActivity {
}
