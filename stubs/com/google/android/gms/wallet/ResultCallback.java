// Stands in for com.google.android.gms.common.api.ResultCallback (Play services, not served; kept beside the wallet stand-ins it serves).
package com.google.android.gms.wallet;

public interface ResultCallback<R> {
    void onResult(R result);
}
