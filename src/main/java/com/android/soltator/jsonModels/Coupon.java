/*
 * Holds a coupon code, the server's message about it, and the subtotal, shipping and total amounts
 * as BigDecimal values.
 */
package com.android.soltator.jsonModels;

import java.io.Serializable;
import java.math.BigDecimal;

/**
 * Coupon discount applied to a cart.
 */
public class Coupon implements Serializable {

    public String code;
    public String message;
    public BigDecimal subtotal_amount;
    public BigDecimal shipping_amount;
    public BigDecimal total_amount;
}
