package com.twitter.sdk.android.core.internal.a;

import com.twitter.sdk.android.core.internal.oauth.GuestAuthToken;
import com.twitter.sdk.android.core.k;

import java.io.IOException;

import okhttp3.aa;
import okhttp3.ac;
import okhttp3.u;

/**
 * Adds the guest authorization headers to outgoing requests when a guest token is available.
 */
public final class a_2 implements u {
    final com.twitter.sdk.android.core.f a;

    public a_2(com.twitter.sdk.android.core.f sessionManager) {
        this.a = sessionManager;
    }

    @Override
    public final ac a(u.a_2 chain) throws IOException {
        final aa originalRequest = chain.a();
        // With no session, or a session whose token is null, the request goes out unchanged
        // instead of failing.
        final k session = a.a();
        GuestAuthToken authToken = session == null ? null : (GuestAuthToken) session.a;
        if (authToken != null) {
            final aa.a_2 requestBuilder = originalRequest.a();
            a(requestBuilder, authToken);
            return chain.a(requestBuilder.a());
        } else {
            return chain.a(originalRequest);
        }
    }

    /**
     * c_2 also uses this, so first attempts and retries carry the same two headers. The
     * Authorization value is fields c and d joined by a single space.
     */
    static void a(final aa.a_2 requestBuilder, GuestAuthToken authToken) {
        final String authHeader = authToken.c + " " + authToken.d;
        requestBuilder.a("Authorization", authHeader);
        requestBuilder.a("x-guest-token", authToken.b);
    }
}
