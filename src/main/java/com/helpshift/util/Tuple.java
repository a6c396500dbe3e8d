package com.helpshift.util;

/** Two values, first and second. */
public final class Tuple<F, S> {
    public final F first;
    public final S second;

    public Tuple(F first, S second) {
        this.first = first;
        this.second = second;
    }
}
