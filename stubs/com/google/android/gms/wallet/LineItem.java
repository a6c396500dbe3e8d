// Stands in for com.google.android.gms.wallet.LineItem (Google Pay, not served): a plain holder of one cart line.
package com.google.android.gms.wallet;

/**
 * Unlike Google Pay's LineItem, this stub has no getters for description or role, so those builder
 * values cannot be read back.
 */
public final class LineItem {
    private String description;
    private String quantity;
    private String unitPrice;
    private String totalPrice;
    private int role;
    private String currencyCode;

    private LineItem() {
    }

    public static Builder newBuilder() {
        return new LineItem().new Builder();
    }

    public String getQuantity() {
        return quantity;
    }

    public String getUnitPrice() {
        return unitPrice;
    }

    public String getTotalPrice() {
        return totalPrice;
    }

    public String getCurrencyCode() {
        return currencyCode;
    }

    public interface Role {
        int REGULAR = 0;
        int TAX = 1;
        int SHIPPING = 2;
    }

    public final class Builder {
        private Builder() {
        }

        public Builder setDescription(String value) {
            description = value;
            return this;
        }

        public Builder setQuantity(String value) {
            quantity = value;
            return this;
        }

        public Builder setUnitPrice(String value) {
            unitPrice = value;
            return this;
        }

        public Builder setTotalPrice(String value) {
            totalPrice = value;
            return this;
        }

        public Builder setRole(int value) {
            role = value;
            return this;
        }

        public Builder setCurrencyCode(String value) {
            currencyCode = value;
            return this;
        }

        public LineItem build() {
            return LineItem.this;
        }
    }
}
