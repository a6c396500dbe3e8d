/*
 * Event CheckoutPriceJob posts when at least one item was priced: items holds the priced lines,
 * vintageIds the queried vintages left without a price.
 */
package com.soltator.android.checkout.result;

import java.util.ArrayList;

public final class CheckoutPricesResult {
    public ArrayList<CheckoutItem> items;
    public ArrayList<Long> vintageIds;

    public CheckoutPricesResult(ArrayList<CheckoutItem> items, ArrayList<Long> vintageIds) {
        this.items = items;
        this.vintageIds = vintageIds;
    }

    public static final class CheckoutItem {
        public Long vintageId;
        public Long priceId;
        /**
         * Quantity returned by the server's price calculation, not the requested count.
         */
        public int quantity;
        public String imageUrl;

        public CheckoutItem(Long vintageId, Long priceId, int quantity, String imageUrl) {
            this.vintageId = vintageId;
            this.priceId = priceId;
            this.quantity = quantity;
            this.imageUrl = imageUrl;
        }
    }
}
