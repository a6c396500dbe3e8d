/*
 * Gson model of one recommendation card. card_type picks the kind of card. The vintage,
 * user_vintage, price, best_review and metadata fields carry the data that kind needs.
 */
package com.android.soltator.jsonModels;

import com.android.soltator.restmanager.vivinomodels.ReviewBackend;
import com.android.soltator.restmanager.vivinomodels.TopListBackend;
import com.android.soltator.restmanager.vivinomodels.UserVintageBackend;
import com.android.soltator.restmanager.vivinomodels.VintageBackend;
import com.android.soltator.restmanager.vivinomodels.WineStyleBackend;

import java.util.Locale;

public class Card {

    /**
     * Parsed from the numeric strings declared on CardType. An unknown number leaves this null.
     */
    public CardType card_type;
    public String card_type_text;
    public Metadata metadata;
    public String message;
    public VintageBackend vintage;
    public UserVintageBackend user_vintage;
    public CardPrice price;
    public ReviewBackend best_review;
    public int priority;

    /**
     * Extra references for a card. Which of these fields are set depends on the card type. The
     * class is an inner class, so each instance is tied to an enclosing Card.
     */
    public class Metadata {
        public Long wine_id;
        public TopListBackend toplist;
        public UserVintageBackend wishlist_item;
        public WineStyleBackend wine_style;
        public Locale locale;
        public CheckoutPrice checkout_price;
    }
}
