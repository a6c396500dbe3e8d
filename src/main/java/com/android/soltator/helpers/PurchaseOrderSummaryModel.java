/*
 * Presents a placed PurchaseOrder to CartSummaryHolder.bindSummary in place of a live cart. The
 * order is always valid, never ships to another country and has no shipping message. Every item is
 * valid, so no unavailable-item warnings appear. Missing amounts are read as zero through orZero
 * wherever they are combined.
 */
package com.android.soltator.helpers;

import com.android.soltator.jsonModels.PurchaseItem;
import com.android.soltator.jsonModels.PurchaseOrder;
import com.android.soltator.restmanager.vivinomodels.VintageBackend;

import java.math.BigDecimal;
import java.util.Currency;

public final class PurchaseOrderSummaryModel implements CartUtils.CartSummaryHolder.CartSummaryModel {

    final CartUtils.CartSummaryHolder holder;
    final PurchaseOrder order;

    public PurchaseOrderSummaryModel(CartUtils.CartSummaryHolder holder, PurchaseOrder order) {
        this.holder = holder;
        this.order = order;
    }

    @Override
    public String getShippingMessage() {
        return null;
    }

    @Override
    public String getShippingCountry() {
        if (order.shipping != null && order.shipping.address != null) {
            return order.shipping.address.country;
        }
        return null;
    }

    @Override
    public BigDecimal getShippingAmount() {
        // When shipping tax is included, it is added to shipping: items shipping 8 and shipping
        // tax 2 show 10.
        if (order.shipping_tax_included) {
            return CartUtils.CartSummaryHolder.orZero(order.items_shipping_sum)
                    .add(CartUtils.CartSummaryHolder.orZero(order.shipping_tax));
        }
        return order.items_shipping_sum;
    }

    @Override
    public boolean isShippingToOtherCountry() {
        return false;
    }

    @Override
    public boolean hasItems() {
        return order.items != null && !order.items.isEmpty();
    }

    @Override
    public boolean isValid() {
        return true;
    }

    @Override
    public String getInvalidMessage() {
        return null;
    }

    @Override
    public Currency getCurrency() {
        return order.currency_code;
    }

    @Override
    public BigDecimal getTaxAmount() {
        // Example: items tax 5 plus shipping tax 2 minus coupon tax 1 gives 6; missing parts count
        // as 0.
        return CartUtils.CartSummaryHolder.orZero(order.items_tax_sum)
                .add(CartUtils.CartSummaryHolder.orZero(order.shipping_tax))
                .subtract(CartUtils.CartSummaryHolder.orZero(order.coupon_discount_tax));
    }

    @Override
    public BigDecimal getTotalAmount() {
        return order.items_total_sum;
    }

    @Override
    public int getItemCount() {
        return order.items.size();
    }

    @Override
    public boolean hasDiscount() {
        // Any positive coupon sum, coupon tax or order discount turns on the discount display.
        return CartUtils.CartSummaryHolder.orZero(order.coupon_discount_sum).doubleValue() > 0.0d
                || CartUtils.CartSummaryHolder.orZero(order.coupon_discount_tax).doubleValue() > 0.0d
                || CartUtils.CartSummaryHolder.orZero(order.order_discount).doubleValue() > 0.0d;
    }

    @Override
    public BigDecimal getShippingDiscount() {
        // There is no shipping discount, so bindSummary shows the whole discount in the promo row.
        return null;
    }

    @Override
    public BigDecimal getDiscountAmount() {
        // Example: coupon 4, coupon tax 1 and order discount 3 give 8 when item tax is included,
        // and 7 otherwise.
        BigDecimal couponDiscountSum = CartUtils.CartSummaryHolder.orZero(order.coupon_discount_sum);
        if (order.items_tax_included) {
            couponDiscountSum = couponDiscountSum.add(CartUtils.CartSummaryHolder.orZero(order.coupon_discount_tax));
        }
        return couponDiscountSum.add(CartUtils.CartSummaryHolder.orZero(order.order_discount));
    }

    @Override
    public CartUtils.CartSummaryHolder.CartSummaryItem getItem(int i) {
        final PurchaseItem item = order.items.get(i);
        return new CartUtils.CartSummaryHolder.CartSummaryItem() {
            @Override
            public boolean isValid() {
                return true;
            }

            @Override
            public int getBottleCount() {
                // Units times bottles per unit from the listing price, or times 1 without one: 2
                // units of a 6-bottle listing give 12.
                return item.unit_count * (item.price_listing != null && item.price_listing.getPrice() != null ? item.price_listing.getPrice().getBottle_quantity() : 1);
            }

            @Override
            public VintageBackend getVintage() {
                return item.vintage;
            }

            @Override
            public BigDecimal getSubtotal() {
                return item.total_amount;
            }

            @Override
            public Currency getCurrency() {
                return order.currency_code;
            }
        };
    }

    @Override
    public boolean isTaxIncluded() {
        return order.items_tax_included;
    }

    @Override
    public boolean hasOrderDiscount() {
        // A positive order discount makes bindSummary label the promo row as an order discount.
        return CartUtils.CartSummaryHolder.orZero(order.order_discount).doubleValue() > 0.0d;
    }
}
