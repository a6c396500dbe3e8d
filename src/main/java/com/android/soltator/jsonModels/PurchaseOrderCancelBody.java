package com.android.soltator.jsonModels;

/**
 * Request payload for changing a purchase order: the status asked for, e.g. Request_Cancellation
 * to cancel it.
 */
public class PurchaseOrderCancelBody {

    public Status status;

    public PurchaseOrderCancelBody(Status status) {
        this.status = status;
    }
}
