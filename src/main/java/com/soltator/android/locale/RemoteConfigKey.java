/*
 * Names the remote config parameters; each constant's name, through toString, is the exact key
 * string FirebaseHelper's getters look up, so renaming a constant changes which server value it
 * reads. fetchRemoteConfig reports every constant after each successful fetch.
 */
package com.soltator.android.locale;

public enum RemoteConfigKey {
    shop_markets,
    market_random_order,
    supercards,
    market_intro_messages,
    market_friends_favorites,
    market_show_friends_reviews,
    market_premium_banner,
    market_bazooka,
    perfect_bottle_max_wines_to_check,
    perfect_bottle_percentage,
    oauth_fix_check_time_from,
    oauth_fix_check_time_to,
    premium_vc_no_shipping,
    oauth_fix_first_update_delay,
    onboarding_profile,
    promo_new_feed,
    promo_open_vintage,
    market_ml_recommendations,
    shop_recommended_merchants,
    highlight_value_for_money,
    search_algolia,
    vc_new_similar_wine_page,
    vc_new_similar_orders_condition,
    critic_rank_threshold,
    vc_promo_coupon,
    vc_address_validation
}
