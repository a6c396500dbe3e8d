package com.twitter.sdk.android.core.internal.a;

import com.twitter.sdk.android.core.TwitterAuthConfig;
import com.twitter.sdk.android.core.TwitterAuthToken;
import com.twitter.sdk.android.core.k;

import java.io.IOException;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import okhttp3.aa;
import okhttp3.ac;
import okhttp3.q;
import okhttp3.t;
import okhttp3.u;

/**
 * Signs requests with an OAuth authorization header.
 */
public final class d_2 implements u {
    final k<? extends TwitterAuthToken> a;
    final TwitterAuthConfig b;

    public d_2(k<? extends TwitterAuthToken> session,
               TwitterAuthConfig authConfig) {
        this.a = session;
        this.b = authConfig;
    }

    @Override
    public final ac a(u.a_2 chain) throws IOException {
        final aa request = chain.a();
        final aa.a_2 builder = request.a();
        final t url = request.a;
        final t.a_2 urlBuilder = url.i();
        // Field g of the builder is cleared, then the query is rebuilt one pair at a time from the
        // values passed through f.b.
        urlBuilder.g = null;
        // A null list means no parameters. Example: a list of 6 entries gives 3 name/value pairs.
        final int querySize = url.e == null ? 0 : url.e.size() / 2;
        // Query parameters are stored as alternating names and values
        for (int i = 0; i < querySize; i++) {
            if (url.e == null) {
                throw new IndexOutOfBoundsException();
            }
            final String name = f.b(url.e.get(i * 2));
            if (url.e == null) {
                throw new IndexOutOfBoundsException();
            }
            urlBuilder.b(name, f.b(url.e.get(i * 2 + 1)));
        }
        // The rebuilt URL is both signed and sent, so the signature always matches the query that
        // goes out.
        final aa requestNoQuery = builder.a(urlBuilder.b()).a();

        final aa.a_2 newRequestBuilder = requestNoQuery.a();
        new com.twitter.sdk.android.core.internal.oauth.b_2();
        // The signature covers the method, the final URL and any form fields. The header is added
        // only after the URL is fixed.
        final String authHeader = com.twitter.sdk.android.core.internal.oauth.b_2.a(b, a.a,
                null, requestNoQuery.b, requestNoQuery.a.toString(),
                a(requestNoQuery));
        newRequestBuilder.a("Authorization", authHeader);

        return chain.a(newRequestBuilder.a());
    }

    /**
     * Returns an empty map for non-POST requests and for bodies that are not URL-encoded forms, so
     * their fields are left out of the signature.
     */
    private static Map<String, String> a(final aa request) throws IOException {
        final Map<String, String> formParams = new HashMap<>();

        // Only URL-encoded form bodies of POST requests are read
        if ("POST".equals(request.b.toUpperCase(Locale.US))
                && request.d instanceof q) {
            final q oauthFormEnc = (q) request.d;
            for (int i = 0; i < oauthFormEnc.a.size(); i++) {
                // Names are stored as they are and values go through t.a. A repeated name keeps
                // only its last value, because HashMap.put replaces it.
                formParams.put(
                        oauthFormEnc.a.get(i),
                        t.a(oauthFormEnc.b.get(i), true)
                );
            }
        }
        return formParams;
    }
}
