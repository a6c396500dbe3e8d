/*
 * Request body for an order, holding shipping, payment, substitution choice, coupon, note and
 * status fields, plus two choice enums.
 */
package com.android.soltator.jsonModels;

import java.io.Serializable;
import java.math.BigDecimal;

public class PurchaseOrderBody implements Serializable {

    public Shipping shipping;
    public Payment payment;
    /**
     * The chosen substitution rule, given by one of the VintageSubstitute constants.
     */
    public VintageSubstitute allows_vintage_upgrade;
    public boolean allows_shipping_upgrade;
    public String note;
    public boolean assume_express_shipping;
    public BigDecimal seen_total;
    public String image;
    public String coupon_code;
    public Tokens tokens;
    public Status status;
    public String shipping_instructions;
    public String tracking_number;

    public enum VintageSubstitute {
        Closest,
        Contact,
        Cancel
    }

    /**
     * No field in this class has this type.
     */
    public enum ShippingType {
        Standard,
        Expedited
    }
}
