/*
 * Defines the fixed set of engagement cards. Each enum constant wraps one EngagementCardData built
 * from an id, a drawable resource, title and text string resources, a button string resource and
 * two trailing ints. Callers look a card up by its stored id through mapFromId and read its
 * settings through the public data field. EngagementCardList sorts cards by data.priority.
 */
package com.android.soltator.engagement;

import com.soltator.android.views.R;

public enum EngagementCard {

    /**
     * Ids run from 0 to 19 in declaration order, so each constant's id equals its ordinal.
     * mapFromId depends only on the id passed here, not on the declaration order.
     */
    ZERO        (new EngagementCardData(0,      R.drawable.card_img_rating1,        R.string.engagement_card_0_title,    R.string.engagement_card_0_text,               R.string.engagement_card_got_it_button,           4, 0)),
    ONE         (new EngagementCardData(1,      R.drawable.card_img_rating2,        R.string.engagement_card_1_title,    R.string.engagement_card_1_text,               R.string.engagement_card_got_it_button,           4, 0)),
    TWO         (new EngagementCardData(2,      R.drawable.card_img_rating3,        R.string.engagement_card_2_title,    R.string.engagement_card_2_text,               R.string.engagement_card_check_it_button,         4, 0)),

    THREE       (new EngagementCardData(3,      R.drawable.card_img_rank1,          R.string.engagement_card_3_title,    R.string.engagement_card_3_text,               R.string.engagement_card_more_style_button,       3, 0)),
    FOUR        (new EngagementCardData(4,      R.drawable.card_img_rank2,          R.string.engagement_card_4_title,    R.string.engagement_card_4_text,               R.string.engagement_card_read_more_style_button,  3, 0)),
    FIVE        (new EngagementCardData(5,      R.drawable.card_img_rank2b,         R.string.engagement_card_5_title,    R.string.engagement_card_5_text,               R.string.engagement_card_read_more_style_button,  3, 0)),
    SIX         (new EngagementCardData(6,      R.drawable.card_img_rank3,          R.string.engagement_card_6_title,    R.string.engagement_card_6_text,               R.string.engagement_card_see_rank_button,         3, 0)),
    SEVEN       (new EngagementCardData(7,      R.drawable.card_img_rank3b,         R.string.engagement_card_7_title,    R.string.engagement_card_7_text,               R.string.engagement_card_see_rank_button,         3, 0)),
    EIGHT       (new EngagementCardData(8,      R.drawable.card_img_rank4,          R.string.engagement_card_8_title,    R.string.engagement_card_8_text,               R.string.engagement_card_see_rank_button,         3, 0)),

    NINE        (new EngagementCardData(9,      R.drawable.card_img_friends,        R.string.engagement_card_9_title,    R.string.engagement_card_9_text,               R.string.engagement_card_find_friends_button,     2, 1)),
    TEN         (new EngagementCardData(10,     R.drawable.card_img_winelist,       R.string.engagement_card_10_title,   R.string.engagement_card_10_text,              R.string.engagement_card_learn_more_button,       2, 1)),
    ELEVEN      (new EngagementCardData(11,     R.drawable.card_img_quickcompare,   R.string.engagement_card_10_title,   R.string.engagement_card_11_text,              R.string.engagement_card_learn_more_button,       2, 1)),
    TWELVE      (new EngagementCardData(12,     R.drawable.card_img_toplists,       R.string.engagement_card_10_title,   R.string.engagement_card_12_text,              R.string.engagement_card_check_it_button,         2, 1)),

    /**
     * THIRTEEN to FIFTEEN reuse the drawables, titles, texts and trailing ints of THREE to FIVE
     * but use the see-rank button, so they differ from those cards only in id and button.
     */
    THIRTEEN    (new EngagementCardData(13,     R.drawable.card_img_rank1,          R.string.engagement_card_3_title,    R.string.engagement_card_3_text,               R.string.engagement_card_see_rank_button,         3, 0)),
    FOURTEEN    (new EngagementCardData(14,     R.drawable.card_img_rank2,          R.string.engagement_card_4_title,    R.string.engagement_card_4_text,               R.string.engagement_card_see_rank_button,         3, 0)),
    FIFTEEN     (new EngagementCardData(15,     R.drawable.card_img_rank2b,         R.string.engagement_card_5_title,    R.string.engagement_card_5_text,               R.string.engagement_card_see_rank_button,         3, 0)),

    SIXTEEN     (new EngagementCardData(16,     R.drawable.card_img_toplists,       R.string.you_might_also_like_these_wines, R.string.engagement_card_placeholder_text, R.string.engagement_card_show_all_button,      2, 0)),

    /**
     * SEVENTEEN and EIGHTEEN pass 0 where the other cards pass a drawable and a button resource,
     * and they share the same social text string.
     */
    SEVENTEEN   (new EngagementCardData(17,     0,                                  R.string.engagement_card_17_text,    R.string.engagement_card_social_text,          0,                                                4, 2)),
    EIGHTEEN    (new EngagementCardData(18,     0,                                  R.string.engagement_card_18_text,    R.string.engagement_card_social_text,          0,                                                4, 2)),

    NINETEEN    (new EngagementCardData(19,     R.drawable.card_img_vivinocheckout, R.string.engagement_card_19_title,   R.string.engagement_card_19_text,              R.string.buy,                                     4, 1));

    private static final String TAG = "b";

    /**
     * Assigned once in the constructor and final, so each constant keeps the same data object for
     * the life of the process, and every caller of that constant sees that one object.
     */
    public final EngagementCardData data;

    EngagementCard(EngagementCardData data) {
        this.data = data;
    }

    /**
     * Scans all constants in declaration order and returns the first whose data.id equals id, or
     * null when none does. For example, mapFromId(9) returns NINE, while mapFromId(20) or any
     * negative id returns null, so callers must handle null.
     */
    public static EngagementCard mapFromId(int id) {
        // values() returns a fresh copy of the constants array on each call, so each lookup
        // allocates before the linear scan.
        EngagementCard[] values = EngagementCard.values();
        for (EngagementCard card : values) {
            if (id == card.data.id) return card;
        }
        return null;
    }
}
