// Stands in for com.google.android.gms.wallet.Wallet (Google Pay, not served): no payment service can be reached, so every device answers not ready to pay.
package com.google.android.gms.wallet;

public final class Wallet {

    public static final Payments Payments = new Payments() {
        @Override
        public PendingResult<BooleanResult> isReadyToPay(GoogleApiClient client, IsReadyToPayRequest request) {
            return new PendingResult<>(new BooleanResult(false));
        }
    };

    private Wallet() {
    }
}
