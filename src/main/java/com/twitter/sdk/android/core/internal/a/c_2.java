/*
 * As an OkHttp Authenticator, it is called when a response asks for authentication. It rebuilds
 * the token that the failed request carried from its headers, passes it to a.a to get a session,
 * and returns the same request signed again through a_2's helper. A null return makes OkHttp stop
 * retrying.
 */
package com.twitter.sdk.android.core.internal.a;

import com.twitter.sdk.android.core.internal.oauth.GuestAuthToken;
import com.twitter.sdk.android.core.k;

import java.io.IOException;

import okhttp3.Authenticator;
import okhttp3.Headers;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.Route;

/**
 * Retries a failed request once with a refreshed guest authentication token.
 */
public final class c_2 implements Authenticator {
    final com.twitter.sdk.android.core.f a;

    public c_2(com.twitter.sdk.android.core.f sessionManager) {
        this.a = sessionManager;
    }

    @Override
    public final Request authenticate(Route route, Response response) throws IOException {
        // Counts this response plus every earlier one reached through priorResponse(). A first
        // failure gives 1; after one retry it gives 2.
        int responseCount = 1;
        for (Response r = response; (r = r.priorResponse()) != null; responseCount++);

        // prevent infinite retries
        if (responseCount >= 2) {
            // A null return hands the failed response back to the caller.
            return null;
        }
        final Headers responseHeaders = response.request().headers();
        final String authToken = responseHeaders.get("Authorization");
        final String guestToken = responseHeaders.get("x-guest-token");

        com.twitter.sdk.android.core.e_2 sessionPair = null;
        // If either header is missing, a.a gets null instead of the old token.
        if (authToken != null && guestToken != null) {
            // The "bearer " prefix is stripped, so a header of "bearer abc" passes abc as the
            // token value.
            sessionPair = new com.twitter.sdk.android.core.e_2(
                    new GuestAuthToken("bearer", authToken.replace("bearer ", ""), guestToken));
        }
        final k session = a.a(sessionPair);
        GuestAuthToken refreshedAuthToken = session == null ? null : (GuestAuthToken) session.a;
        if (refreshedAuthToken != null) {
            final Request.Builder requestBuilder = response.request().newBuilder();
            // The retry starts from the failed request, so only its two auth headers change and
            // the rest of the request stays the same.
            a_2.a(requestBuilder, refreshedAuthToken);
            return requestBuilder.build();
        }
        return null;
    }
}
