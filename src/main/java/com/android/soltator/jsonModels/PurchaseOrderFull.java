/*
 * Full order model that adds its own id, money, dates, items and status fields to those of
 * PurchaseOrderPreFill. Amounts here are floats, while PurchaseOrder keeps the same money fields
 * as BigDecimal.
 */
package com.android.soltator.jsonModels;

import java.io.Serializable;
import java.util.Currency;
import java.util.Date;
import java.util.List;

public class PurchaseOrderFull extends PurchaseOrderPreFill implements Serializable
{
    public Date authorized_at;
    public Date confirmed_at;
    public boolean shipping_tax_included;
    public String id;
    public float shipping_tax;
    public Currency currency_code;
    public List<PurchaseItem> items;
    public float coupon_discount_sum;
    public float coupon_discount_tax;
    public float items_total_sum;
    public float items_tax_sum;
    public float items_shipping_sum;
    public boolean items_tax_included;
    public String note;	
    public Date created_at;
    public String external_id;
    public boolean allows_shipping_upgrade;
    /**
     * Uses the substitution enum declared in PurchaseOrderBody.
     */
    public PurchaseOrderBody.VintageSubstitute allows_vintage_upgrade;
    public Status status;
    public Date shipped_at;
    public String tracking_number;
}
