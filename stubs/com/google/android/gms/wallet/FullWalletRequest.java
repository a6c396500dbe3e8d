// Stands in for com.google.android.gms.wallet.FullWalletRequest (Google Pay, not served): a plain holder; no wallet is ever asked.
package com.google.android.gms.wallet;

public final class FullWalletRequest {
    private String googleTransactionId;
    private Cart cart;

    private FullWalletRequest() {
    }

    public static Builder newBuilder() {
        return new FullWalletRequest().new Builder();
    }

    public final class Builder {
        private Builder() {
        }

        public Builder setGoogleTransactionId(String value) {
            googleTransactionId = value;
            return this;
        }

        public Builder setCart(Cart value) {
            cart = value;
            return this;
        }

        public FullWalletRequest build() {
            return FullWalletRequest.this;
        }
    }
}
