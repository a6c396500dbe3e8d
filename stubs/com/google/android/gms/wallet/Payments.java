// Stands in for com.google.android.gms.wallet.Payments (Google Pay, not served): the readiness check only.
package com.google.android.gms.wallet;

public interface Payments {
    PendingResult<BooleanResult> isReadyToPay(GoogleApiClient client, IsReadyToPayRequest request);
}
