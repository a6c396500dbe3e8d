package com.android.soltator.requestbodies;

/**
 * Body for adding an item to a new cart: the price bought at, in what bottle size and how many,
 * and the vintage the user was looking at.
 */
public class PostCartBody {

    public long price_id;
    /** Null for the price's own bottle size. */
    public Long bottle_type_id;
    public int bottle_count;
    public Long seen_vintage_id;

    public PostCartBody(long priceId, Long bottleTypeId, int bottleCount, Long seenVintageId) {
        this.price_id = priceId;
        this.bottle_type_id = bottleTypeId;
        this.bottle_count = bottleCount;
        this.seen_vintage_id = seenVintageId;
    }
}
