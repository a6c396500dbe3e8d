/*
 * Maps each wine highlight key that Gson reads to the four Android resource ids needed to show it:
 * a text colour, a full label, a short label and a badge drawable. The ids are kept in private
 * final fields and are read only through the getters. Those getters return raw ids, which still
 * need resolving against the app's resources.
 */
package com.android.soltator.databasemanager.othermodels;

import com.android.soltator.database.R;
import com.google.gson.annotations.SerializedName;

public enum WineHighlightType {
	/**
	 * Each serialized key is the constant name in lowercase, with underscores kept.
	 */
	@SerializedName(value = "price_qpr")
	PRICE_QPR(
			R.color.highlight_type_price_qpr,
			R.string.highlight_type_price_qpr,
			R.string.highlight_type_price_qpr_short,
			R.drawable.price_qpr
	),

	/**
	 * Its drawable is price_agent_badge, the only drawable name that does not follow the
	 * constant's own name.
	 */
	@SerializedName(value = "price_discounted")
	PRICE_DISCOUNTED(
			R.color.highlight_type_price_discounted,
			R.string.highlight_type_price_discounted,
			R.string.highlight_type_price_discounted_short,
			R.drawable.price_agent_badge
	),

	@SerializedName(value = "best_user_rated")
	BEST_USER_RATED(
			R.color.highlight_type_best_user_rated,
			R.string.highlight_type_best_user_rated,
			R.string.highlight_type_best_user_rated_short,
			R.drawable.best_user_rated
	),

	@SerializedName(value = "most_user_rated")
	MOST_USER_RATED(
			R.color.highlight_type_most_user_rated,
			R.string.highlight_type_most_user_rated,
			R.string.highlight_type_most_user_rated_short,
			R.drawable.most_user_rated
	),

	@SerializedName(value = "top_ranked")
	TOP_RANKED(
			R.color.highlight_type_top_ranked,
			R.string.highlight_type_top_ranked,
			R.string.highlight_type_top_ranked_short,
			R.drawable.top_ranked
	),

	@SerializedName(value = "top_listed")
	TOP_LISTED(
			R.color.highlight_type_top_listed,
			R.string.highlight_type_top_listed,
			R.string.highlight_type_top_listed_short,
			R.drawable.top_listed
	),

	@SerializedName(value = "wsa_winning")
	WSA_WINNING(
			R.color.highlight_type_wsa_winning,
			R.string.highlight_type_wsa_winning,
			R.string.highlight_type_wsa_winning_short,
			R.drawable.wsa_winning
	),

	@SerializedName(value = "award_winning")
	AWARD_WINNING(
			R.color.highlight_type_award_winning,
			R.string.highlight_type_award_winning,
			R.string.highlight_type_award_winning_short,
			R.drawable.award_winning
	),

	@SerializedName(value = "critic_favorite")
	CRITIC_FAVORITE(
			R.color.highlight_type_critic_favorite,
			R.string.highlight_type_critic_favorite,
			R.string.highlight_type_critic_favorite_short,
			R.drawable.critic_favorite
	),

	@SerializedName(value = "latest_available")
	LATEST_AVAILABLE(
			R.color.highlight_type_latest_available,
			R.string.highlight_type_latest_available,
			R.string.highlight_type_latest_available_short,
			R.drawable.latest_available
	),

	@SerializedName(value = "oldest_available")
	OLDEST_AVAILABLE(
			R.color.highlight_type_oldest_available,
			R.string.highlight_type_oldest_available,
			R.string.highlight_type_oldest_available_short,
			R.drawable.oldest_available
	),

	@SerializedName(value = "cheapest_available")
	CHEAPEST_AVAILABLE(
			R.color.highlight_type_cheapest_available,
			R.string.highlight_type_cheapest_available,
			R.string.highlight_type_cheapest_available_short,
			R.drawable.cheapest_available
	);

	/**
	 * Each field holds an R id, not the colour or text itself.
	 */
	private final int textColor;
	private final int text;
	private final int shortText;
	private final int drawableId;

	/**
	 * Arguments run colour, full text, short text, then drawable. Swapping any two still compiles,
	 * since all four are int.
	 */
	private WineHighlightType(int textColor, int text, int shortText, int drawableId) {
		this.textColor = textColor;
		this.text = text;
		this.shortText = shortText;
		this.drawableId = drawableId;
	}

	/**
	 * Returns an R.color id, which the caller must resolve, for example through
	 * ContextCompat.getColor, before applying it.
	 */
	public final int getTextColor() { return textColor; }
	/**
	 * Both text getters return R.string ids, one for the full label and one for the short label.
	 */
	public final int getText() { return text; }
	public final int getShortText() { return shortText; }
	/**
	 * Returns the R.drawable id of the badge shown for this highlight.
	 */
	public final int getDrawableId() { return drawableId; }

}
