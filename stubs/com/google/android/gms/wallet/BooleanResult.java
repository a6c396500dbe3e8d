// Stands in for com.google.android.gms.common.api.BooleanResult (Play services, not served; kept beside the wallet stand-ins it serves).
package com.google.android.gms.wallet;

public final class BooleanResult {
    private final boolean value;

    public BooleanResult(boolean value) {
        this.value = value;
    }

    public boolean getValue() {
        return value;
    }
}
