package com.twitter.sdk.android.core.internal.a;

import java.io.IOException;

import okhttp3.ac;
import okhttp3.u;

/**
 * Changes a 403 FORBIDDEN response into a 401 UNAUTHORIZED one.
 */
public final class b_2 implements u {
    @Override
    public final ac a(u.a_2 chain) throws IOException {
        final ac response = chain.a(chain.a());
        // Only 403 is rewritten; every other status passes through untouched. As a 401, the
        // response can reach an authenticator such as c_2.
        if (response.c == 403) {
            final ac.a_2 builder = response.b();
            builder.c = 401;
            builder.d = "Unauthorized";
            return builder.a();
        } else {
            return response;
        }
    }
}
