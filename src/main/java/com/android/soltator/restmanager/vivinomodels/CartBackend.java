/*
 * Cart state held in public fields: ids, money amounts as BigDecimal, shipping details, coupon,
 * merchant and a list of items; the two methods scan that list using each item's own valid flag.
 */
package com.android.soltator.restmanager.vivinomodels;

import com.android.soltator.jsonModels.Coupon;

import java.io.Serializable;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Currency;
import java.util.Date;

public class CartBackend implements Serializable {

	public long id;
	public String user_key;
	public long merchant_id;
	public Integer total_bottle_count;
	public Date created_at;
	public Date updated_at;
	public String shipping_country;
	public String shipping_state;
	public Currency currency;
	public String invalid_code;
	public String invalid_message;
	public BigDecimal subtotal_amount;
	public BigDecimal shipping_amount;
	public String shipping_message;
	public BigDecimal tax_amount;
	public BigDecimal total_amount;
	public Coupon coupon_discount;
	/**
	 * A second set of totals with the same field names as the amounts above, kept as its own
	 * object.
	 */
	public PriceWithPremium price_with_premium;
	public boolean express_shipping;
	public MerchantBackend merchant;
	/**
	 * Cart-level flag, separate from the per-item valid flags that the two methods below read.
	 */
	public boolean valid;
	/**
	 * Starts as an empty list, but both methods still treat a null list as empty.
	 */
	public ArrayList<CartItemBackend> items = new ArrayList<CartItemBackend>();

	/**
	 * Returns true at the first item whose valid flag is set; a null or empty list gives false.
	 */
	public boolean hasAtLeastOneValidItem() {

		if (this.items == null || this.items.isEmpty()) {
			return false;
		}

		for (CartItemBackend itemBackend : this.items) {
			if (itemBackend.valid) {
				return true;
			}
		}

		return false;

	}
	
	/**
	 * Counts items whose valid flag is false; for example, items flagged valid, invalid and
	 * invalid give 2, and a null or empty list gives 0.
	 */
	public int getInvalidItemsCount() {

		int invalidCount = 0;

		if (this.items == null || this.items.isEmpty()) {
			return invalidCount;
		}

		for (CartItemBackend itemBackend : this.items) {
			if (!itemBackend.valid) {
				invalidCount++;
			}
		}

		return invalidCount;

	}

}
