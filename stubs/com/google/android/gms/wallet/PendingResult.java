// Stands in for com.google.android.gms.common.api.PendingResult (Play services, not served; kept beside the wallet stand-ins it serves): the result is known at once, so the callback runs when it is set.
package com.google.android.gms.wallet;

public final class PendingResult<R> {
    private final R result;

    PendingResult(R result) {
        this.result = result;
    }

    public void setResultCallback(ResultCallback<? super R> callback) {
        callback.onResult(result);
    }
}
