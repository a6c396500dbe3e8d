/*
 * Serializable promotion record; IgnoreExtraProperties makes Firebase's mapper skip stored fields
 * with no matching member, and type takes one of four constants.
 */
package com.soltator.android.promo;

import com.google.firebase.database.IgnoreExtraProperties;

import java.io.Serializable;

@IgnoreExtraProperties
public final class Promotion implements Serializable {
    public String title;
    public String description;
    public String imageUrl;
    public Person owner;
    public String link;
    public String expiry;
    public PromotionType type;

    public enum PromotionType {
        deal_subscribe,
        premium,
        wine_promo,
        band_promo,
    }
}
