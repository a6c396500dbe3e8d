package com.android.soltator.helpers;

/**
 * The screen or list a wine was opened from; passed on to the wine page and the quantity picker.
 */
public enum ScreenSource {
    MARKET,
    TOPLIST_VC,
    TOPLIST_EDITORAIL,
    TOPLIST_COMPUTATIONAL,
    WINE_EXPLORER,
    NEWSFEED,
    MY_WINES,
    SCAN_CM,
    MERCHANT_STOREFRONT,
    BEST_OF_WINERY,
    SIMILAR_WINES_WINE_PAGE,
    CART_OVERVIEW,
    CART_UPSELLING,
    ORDER_HISTORY
}
