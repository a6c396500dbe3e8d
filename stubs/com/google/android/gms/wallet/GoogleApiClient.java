// Stands in for com.google.android.gms.common.api.GoogleApiClient (Play services, not served; kept beside the wallet stand-ins it serves): only records whether it is connected.
package com.google.android.gms.wallet;

import android.content.Context;

public final class GoogleApiClient {
    private boolean connected;

    private GoogleApiClient() {
    }

    public void connect() {
        connected = true;
    }

    public void reconnect() {
        disconnect();
        connect();
    }

    public void disconnect() {
        connected = false;
    }

    public boolean isConnected() {
        return connected;
    }

    public static final class Builder {
        public Builder(Context context) {
        }

        public GoogleApiClient build() {
            return new GoogleApiClient();
        }
    }
}
