package com.android.soltator.requestbodies;

import android.net.Uri;

/**
 * Body for changing the bottle size and count of a cart item.
 */
public class PutCartItem {

    public long bottle_type_id;
    public int bottle_count;
    public Uri seen_image;
    public Long seen_vintage_id;

    public PutCartItem(long bottleTypeId, int bottleCount, Uri seenImage, Long seenVintageId) {
        this.bottle_type_id = bottleTypeId;
        this.bottle_count = bottleCount;
        this.seen_image = seenImage;
        this.seen_vintage_id = seenVintageId;
    }
}
