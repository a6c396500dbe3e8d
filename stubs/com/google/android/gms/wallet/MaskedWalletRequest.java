// Stands in for com.google.android.gms.wallet.MaskedWalletRequest (Google Pay, not served): a plain holder; no wallet is ever asked.
package com.google.android.gms.wallet;

import com.google.android.gms.identity.intents.model.CountrySpecification;

import java.util.ArrayList;
import java.util.List;

/**
 * Unlike Google Pay's MaskedWalletRequest, this stub has no getters, so nothing set through its
 * builder can be read back by the app or a test.
 */
public final class MaskedWalletRequest {
    private String merchantName;
    private boolean phoneNumberRequired;
    private boolean shippingAddressRequired;
    private String currencyCode;
    private String estimatedTotalPrice;
    private final List<CountrySpecification> allowedShippingCountries = new ArrayList<>();
    private Cart cart;
    private PaymentMethodTokenizationParameters tokenizationParameters;

    private MaskedWalletRequest() {
    }

    public static Builder newBuilder() {
        return new MaskedWalletRequest().new Builder();
    }

    public final class Builder {
        private Builder() {
        }

        public Builder setMerchantName(String value) {
            merchantName = value;
            return this;
        }

        public Builder setPhoneNumberRequired(boolean value) {
            phoneNumberRequired = value;
            return this;
        }

        public Builder setShippingAddressRequired(boolean value) {
            shippingAddressRequired = value;
            return this;
        }

        public Builder setCurrencyCode(String value) {
            currencyCode = value;
            return this;
        }

        public Builder setEstimatedTotalPrice(String value) {
            estimatedTotalPrice = value;
            return this;
        }

        public Builder addAllowedCountrySpecificationForShipping(CountrySpecification value) {
            allowedShippingCountries.add(value);
            return this;
        }

        public Builder setCart(Cart value) {
            cart = value;
            return this;
        }

        public Builder setPaymentMethodTokenizationParameters(PaymentMethodTokenizationParameters value) {
            tokenizationParameters = value;
            return this;
        }

        public MaskedWalletRequest build() {
            return MaskedWalletRequest.this;
        }
    }
}
