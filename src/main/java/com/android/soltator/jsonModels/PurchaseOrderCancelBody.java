package com.android.soltator.jsonModels;

/**
 * Request payload for changing a purchase order.
 */
public class PurchaseOrderCancelBody {
}
