package com.android.soltator.jsonModels;

import java.io.Serializable;
import java.util.Date;

/**
 * Offer of a promo. megaphone_valid_from and ends_at bound the time it is shown.
 */
public class Offer implements Serializable {

    public String title;
    public Date megaphone_valid_from;
    public Date ends_at;
    public PromoPrice price;
}
