/*
 * Holds one vintage ranking: a description, its rank and the total ranked.
 */
package com.android.soltator.databasemanager.othermodels;

import java.io.Serializable;

public class VintageRankingItem implements Serializable {
    public String description;
    public long rank;
    public long total;

}
