/*
 * Serializable first and last name pair, used as a promotion's owner.
 */
package com.soltator.android.promo;

import java.io.Serializable;

public final class Person implements Serializable {
    public String firstName;
    public String lastName;
}
