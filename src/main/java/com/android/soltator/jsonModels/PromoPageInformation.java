package com.android.soltator.jsonModels;

import java.io.Serializable;
import java.util.Date;

/**
 * Title and end date of a deal's offer.
 */
public class PromoPageInformation implements Serializable {

    public String offer_title;
    public Date offer_end_date;
}
