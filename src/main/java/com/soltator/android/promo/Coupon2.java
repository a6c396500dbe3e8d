package com.soltator.android.promo;

import com.google.firebase.database.l;

import java.io.Serializable;

public class Coupon2 implements Serializable {
    @l(a = "coupon_discount")
    public Integer discount;
    @l(a = "coupon_code")
    public String code;
}
