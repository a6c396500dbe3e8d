/*
 * Serializable holder of a coupon's discount and code, mapped from the Firebase keys
 * coupon_discount and coupon_code.
 */
package com.soltator.android.promo;

import com.google.firebase.database.PropertyName;

import java.io.Serializable;

public class PromoCoupon implements Serializable {
    @PropertyName("coupon_discount")
    public Integer discount;
    @PropertyName("coupon_code")
    public String code;
}
