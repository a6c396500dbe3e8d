/*
 * A set of cart totals: BigDecimal amounts, a bottle count, shipping text and a coupon, with field
 * names matching those in CartBackend.
 */
package com.android.soltator.restmanager.vivinomodels;

import com.android.soltator.jsonModels.Coupon;

import java.io.Serializable;
import java.math.BigDecimal;

public class PriceWithPremium implements Serializable {

	public BigDecimal subtotal_amount;
	public Integer total_bottle_count;
	public BigDecimal shipping_amount;
	public String shipping_message;
	public BigDecimal tax_amount;
	public BigDecimal total_amount;
	public Coupon coupon_discount;

}
