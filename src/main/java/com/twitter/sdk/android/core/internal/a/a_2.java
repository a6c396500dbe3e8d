/*
 * Works as an OkHttp interceptor: on every request it reads a session from a.a() and, when that
 * holds a guest token, sends a copy of the request with the Authorization and x-guest-token
 * headers set. c_2 uses the static header helper to sign its retries.
 */
package com.twitter.sdk.android.core.internal.a;

import com.twitter.sdk.android.core.internal.oauth.GuestAuthToken;
import com.twitter.sdk.android.core.k;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Adds the guest authorization headers to outgoing requests when a guest token is available.
 */
public final class a_2 implements Interceptor {
    final com.twitter.sdk.android.core.f a;

    public a_2(com.twitter.sdk.android.core.f sessionManager) {
        this.a = sessionManager;
    }

    @Override
    public final Response intercept(Interceptor.Chain chain) throws IOException {
        final Request originalRequest = chain.request();
        final k session = a.a();
        // A null result from a.a() or a null token leaves the request as it was.
        GuestAuthToken authToken = session == null ? null : (GuestAuthToken) session.a;
        if (authToken != null) {
            final Request.Builder requestBuilder = originalRequest.newBuilder();
            a(requestBuilder, authToken);
            return chain.proceed(requestBuilder.build());
        } else {
            return chain.proceed(originalRequest);
        }
    }

    static void a(final Request.Builder requestBuilder, GuestAuthToken authToken) {
        // header() replaces any existing value of that name rather than adding a second one. The
        // Authorization value is the token's c and d fields joined by one space.
        final String authHeader = authToken.c + " " + authToken.d;
        requestBuilder.header("Authorization", authHeader);
        requestBuilder.header("x-guest-token", authToken.b);
    }
}
