package com.android.soltator.jsonModels;

import java.io.Serializable;

/**
 * Shipping and billing details known from earlier orders, used to fill the checkout forms.
 */
public class PurchaseOrderPreFill implements Serializable {

    public Shipping shipping;
    public Billing billing;
}
