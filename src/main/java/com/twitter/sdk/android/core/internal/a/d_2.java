package com.twitter.sdk.android.core.internal.a;

import com.twitter.sdk.android.core.TwitterAuthConfig;
import com.twitter.sdk.android.core.TwitterAuthToken;
import com.twitter.sdk.android.core.k;

import java.io.IOException;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import okhttp3.FormBody;
import okhttp3.HttpUrl;
import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Signs requests with an OAuth authorization header.
 */
public final class d_2 implements Interceptor {
    final k<? extends TwitterAuthToken> a;
    final TwitterAuthConfig b;

    public d_2(k<? extends TwitterAuthToken> session,
               TwitterAuthConfig authConfig) {
        this.a = session;
        this.b = authConfig;
    }

    @Override
    public final Response intercept(Interceptor.Chain chain) throws IOException {
        final Request request = chain.request();
        final Request.Builder builder = request.newBuilder();
        final HttpUrl url = request.url();
        final HttpUrl.Builder urlBuilder = url.newBuilder();
        // The builder's query is cleared, then the query is rebuilt one pair at a time from the
        // values passed through f.b.
        urlBuilder.query(null);
        // A null list means no parameters. Example: a list of 6 entries gives 3 name/value pairs.
        final int querySize = url.querySize();
        // Query parameters are stored as alternating names and values
        for (int i = 0; i < querySize; i++) {
            final String name = f.b(url.queryParameterName(i));
            urlBuilder.addEncodedQueryParameter(name, f.b(url.queryParameterValue(i)));
        }
        // The rebuilt URL is both signed and sent, so the signature always matches the query that
        // goes out.
        final Request requestNoQuery = builder.url(urlBuilder.build()).build();

        final Request.Builder newRequestBuilder = requestNoQuery.newBuilder();
        new com.twitter.sdk.android.core.internal.oauth.b_2();
        // The signature covers the method, the final URL and any form fields. The header is added
        // only after the URL is fixed.
        final String authHeader = com.twitter.sdk.android.core.internal.oauth.b_2.a(b, a.a,
                null, requestNoQuery.method(), requestNoQuery.url().toString(),
                a(requestNoQuery));
        newRequestBuilder.header("Authorization", authHeader);

        return chain.proceed(newRequestBuilder.build());
    }

    /**
     * Returns an empty map for non-POST requests and for bodies that are not URL-encoded forms, so
     * their fields are left out of the signature.
     */
    private static Map<String, String> a(final Request request) throws IOException {
        final Map<String, String> formParams = new HashMap<>();

        // Only URL-encoded form bodies of POST requests are read
        if ("POST".equals(request.method().toUpperCase(Locale.US))
                && request.body() instanceof FormBody) {
            final FormBody oauthFormEnc = (FormBody) request.body();
            for (int i = 0; i < oauthFormEnc.size(); i++) {
                // Names are taken still encoded and values are decoded by value(i). A repeated
                // name keeps only its last value, because HashMap.put replaces it.
                formParams.put(
                        oauthFormEnc.encodedName(i),
                        oauthFormEnc.value(i)
                );
            }
        }
        return formParams;
    }
}
