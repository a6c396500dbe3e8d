package com.android.soltator.requestbodies;

/**
 * Body for adding a user vintage to the wishlist or taking it off.
 */
public class WishlistUserVintageBody {

    public boolean wishlisted;

    public WishlistUserVintageBody(boolean wishlisted) {
        this.wishlisted = wishlisted;
    }
}
