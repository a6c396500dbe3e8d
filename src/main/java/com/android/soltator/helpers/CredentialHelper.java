/*
 * Wraps one wallet API client built for an activity, whose connection the caller drives with
 * connect, reconnect and disconnect. A CredentialResultCallback, given the helper, turns a boolean
 * result into a visibility change on the helper's listener.
 */
package com.android.soltator.helpers;

import android.app.Activity;

import com.google.android.gms.wallet.BooleanResult;
import com.google.android.gms.wallet.GoogleApiClient;
import com.google.android.gms.wallet.ResultCallback;
import com.soltator.android.wineexplorer.view.FilterListener;

/** Holds the wallet client of a screen and reports through the listener whether paying by wallet is possible. */
public final class CredentialHelper {

    public final GoogleApiClient apiClient;
    final FilterListener listener;

    public CredentialHelper(Activity activity, FilterListener listener) {
        this.listener = listener;
        // The client is only built here; nothing connects it until connect is called.
        this.apiClient = new GoogleApiClient.Builder(activity).build();
    }

    public void connect() {
        apiClient.connect();
    }

    public void reconnect() {
        apiClient.reconnect();
    }

    public void disconnect() {
        apiClient.disconnect();
    }

    public static final class CredentialResultCallback implements ResultCallback<BooleanResult> {
        private final CredentialHelper helper;

        public CredentialResultCallback(CredentialHelper helper) {
            this.helper = helper;
        }

        @Override
        public void onResult(BooleanResult result) {
            // Passes the result's boolean value unchanged to onVisibilityChanged of the listener
            // given to the helper's constructor.
            helper.listener.onVisibilityChanged(result.getValue());
        }
    }
}
