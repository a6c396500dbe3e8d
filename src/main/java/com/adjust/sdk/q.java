/*
 * Enumerates four fixed configurations; each stores its four constructor arguments in e, f, g and
 * h, while i always starts at 1 whatever the constant.
 */
package com.adjust.sdk;

public enum q {

    LONG_WAIT(1,
            120000,
            86400000,
            0.5),

    SHORT_WAIT(1,
            200,
            3600000,
            0.5),

    TEST_WAIT(1,
            200,
            1000,
            0.5),
    NO_WAIT(100,
            1,
            1000,
            1.0);

    int e;
    long f;
    long g;
    double h;
    double i;

    q(int retries, long minWait, long maxWait, double multiplier) {
        this.e = retries;
        this.f = minWait;
        this.g = maxWait;
        this.h = multiplier;
        this.i = 1;
    }
}
