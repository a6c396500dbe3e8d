package com.android.soltator.helpers;

/**
 * Where a buy action started, as reported with the quantity picker's analytics events.
 */
public enum AnalyticsLocation {
    UNKNOWN,
    MARKET,
    MERCHANT_STOREFRONT,
    TOP_LISTS,
    WE_RESULT,
    NEWS_FEED,
    MY_WINES,
    WINE_PAGE_SIMILAR_WINES,
    WINE_PAGE_WINERY_WINES,
    SIMILAR_WINES_TO_BUY
}
