/*
 * Lists the kinds of price availability, as short lowercase names.
 */
package com.android.soltator.databasemanager.othermodels;

import java.io.Serializable;

public enum PriceAvailabilityType implements Serializable {
    vc,
    ppc,
    user, 
    market
}
