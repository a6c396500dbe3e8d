/*
 * Stores BigDecimal amounts in one static LongSparseArray shared by all callers; putAmount
 * overwrites any amount for an id, getAmount returns it or null.
 */
package com.soltator.checkout.form;

import android.support.v4.util.LongSparseArray;

import java.math.BigDecimal;

/**
 * Keeps amounts by id.
 */
public final class AmountCache {

    private static LongSparseArray<BigDecimal> amounts = new LongSparseArray<>();

    public static void putAmount(Long id, BigDecimal amount) {
        amounts.put(id, amount);
    }

    public static BigDecimal getAmount(Long id) {
        return amounts.get(id);
    }

}
