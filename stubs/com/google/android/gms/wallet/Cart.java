// Stands in for com.google.android.gms.wallet.Cart (Google Pay, not served): a plain holder of the lines and total.
package com.google.android.gms.wallet;

import java.util.ArrayList;
import java.util.List;

/**
 * Unlike Google Pay's Cart, this stub has no getters, so what the builder sets cannot be read
 * back.
 */
public final class Cart {
    private String totalPrice;
    private String currencyCode;
    private List<LineItem> lineItems = new ArrayList<>();

    private Cart() {
    }

    public static Builder newBuilder() {
        return new Cart().new Builder();
    }

    public final class Builder {
        private Builder() {
        }

        public Builder setCurrencyCode(String value) {
            currencyCode = value;
            return this;
        }

        public Builder setTotalPrice(String value) {
            totalPrice = value;
            return this;
        }

        public Builder setLineItems(List<LineItem> value) {
            lineItems = value;
            return this;
        }

        public Cart build() {
            return Cart.this;
        }
    }
}
