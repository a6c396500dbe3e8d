/*
 * Carries checkout display settings as final fields set once in the constructor: which address
 * field, whether to show shipping and tax, input ids, page size, item cap, a ratio and an optional
 * discount id.
 */
package com.soltator.checkout.order;

import com.soltator.checkout.address.AddressField;

/**
 * Immutable holder of checkout settings. inputIds and discountId may be null.
 */
public final class CheckoutOptions {

    public final AddressField addressField;

    public final boolean showShipping;

    public final boolean showTax;

    public final InputIds inputIds;

    public final int pageSize;

    public final int maxItems;

    public final float ratio;

    public final Integer discountId;

    /**
     * Argument order differs from field order: maxItems comes second and pageSize sixth, and both
     * are ints, so swapping them compiles without error.
     */
    public CheckoutOptions(AddressField addressField, int maxItems, boolean showShipping,
                    boolean showTax,
                    InputIds inputIds,
                    int pageSize,
                    Integer discountId,
                    float ratio) {
        this.addressField = addressField;
        this.showShipping = showShipping;
        this.showTax = showTax;
        this.inputIds = inputIds;
        this.pageSize = pageSize;
        this.discountId = discountId;
        this.maxItems = maxItems;
        this.ratio = ratio;
    }

    /**
     * The id of a field's TextInputLayout and the string id of its hint.
     */
    public static final class InputIds {
        public final int inputLayoutId;
        public final int hintId;

        public InputIds(int inputLayoutId, int hintId) {
            this.inputLayoutId = inputLayoutId;
            this.hintId = hintId;
        }
    }
}
