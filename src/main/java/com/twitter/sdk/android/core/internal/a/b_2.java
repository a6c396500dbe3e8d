/*
 * Works as an OkHttp interceptor that looks only at the response coming back from the rest of the
 * chain.
 */
package com.twitter.sdk.android.core.internal.a;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Response;

/**
 * Changes a 403 FORBIDDEN response into a 401 UNAUTHORIZED one.
 */
public final class b_2 implements Interceptor {
    @Override
    public final Response intercept(Interceptor.Chain chain) throws IOException {
        final Response response = chain.proceed(chain.request());
        // newBuilder keeps the headers and body, so only the code and the message change; any
        // other status passes through as it is.
        if (response.code() == 403) {
            final Response.Builder builder = response.newBuilder();
            builder.code(401);
            builder.message("Unauthorized");
            return builder.build();
        } else {
            return response;
        }
    }
}
