/*
 * One line of a purchase order, with BigDecimal money fields, the vintage, an image and its price
 * listing.
 */
package com.android.soltator.jsonModels;

import com.android.soltator.restmanager.vivinomodels.VintageBackend;
import com.android.soltator.restmanager.vivinomodels.WineImageBackend;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.math.BigDecimal;

public class PurchaseItem implements Serializable
{
	public BigDecimal coupon_discount_sum;
	public BigDecimal tax_amount;
	public BigDecimal total_amount;
	public BigDecimal unit_price;
	public VintageBackend vintage;
	public WineImageBackend image;
	/**
	 * The JSON key contains a hyphen, which no Java identifier can hold, so it is mapped by name
	 * here.
	 */
	@SerializedName(value="price-listing")
	public PriceListing price_listing;
	public long id;
	public int unit_count;
}
