package com.soltator.checkout.order;

import com.soltator.checkout.address.AddressField;

/**
 * Immutable holder of checkout settings. range and discountId may be null.
 */
public final class CheckoutOptions {

    public final AddressField addressField;

    public final boolean showShipping;

    public final boolean showTax;

    public final Range2 range;

    public final int pageSize;

    public final int maxItems;

    public final float ratio;

    public final Integer discountId;

    /**
     * Parameter order differs from field order: maxItems comes second, and discountId comes before
     * ratio. Positional int arguments must follow this order.
     */
    public CheckoutOptions(AddressField addressField, int maxItems, boolean showShipping,
                    boolean showTax,
                    Range2 range,
                    int pageSize,
                    Integer discountId,
                    float ratio) {
        this.addressField = addressField;
        this.showShipping = showShipping;
        this.showTax = showTax;
        this.range = range;
        this.pageSize = pageSize;
        this.discountId = discountId;
        this.maxItems = maxItems;
        this.ratio = ratio;
    }

    /**
     * Bounds are stored as given; min is not checked against max.
     */
    public static final class Range2 {
        public final int min;
        public final int max;

        public Range2(int min, int max) {
            this.min = min;
            this.max = max;
        }
    }
}
