// Stands in for com.google.android.gms.wallet.WalletConstants (Google Pay, not served): the one constant the app reads.
package com.google.android.gms.wallet;

public final class WalletConstants {
    public static final int PAYMENT_METHOD_TOKENIZATION_TYPE_PAYMENT_GATEWAY = 1;

    private WalletConstants() {
    }
}
