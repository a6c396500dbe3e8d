// Stands in for com.google.android.gms.wallet.PaymentMethodTokenizationParameters (Google Pay, not served): a plain holder; nothing is ever tokenized.
package com.google.android.gms.wallet;

import java.util.HashMap;
import java.util.Map;

/**
 * Unlike Google Pay's class, this stub has no getters, so the type and parameters set here cannot
 * be read back.
 */
public final class PaymentMethodTokenizationParameters {
    private int tokenizationType;
    private final Map<String, String> parameters = new HashMap<>();

    private PaymentMethodTokenizationParameters() {
    }

    public static Builder newBuilder() {
        return new PaymentMethodTokenizationParameters().new Builder();
    }

    public final class Builder {
        private Builder() {
        }

        public Builder setPaymentMethodTokenizationType(int type) {
            tokenizationType = type;
            return this;
        }

        public Builder addParameter(String name, String value) {
            parameters.put(name, value);
            return this;
        }

        public PaymentMethodTokenizationParameters build() {
            return PaymentMethodTokenizationParameters.this;
        }
    }
}
