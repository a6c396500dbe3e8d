/*
 * Ranking text, total and placement, read by Gson from snake-case keys. All three stay strings as
 * received, so callers must parse any numbers themselves.
 */
package com.android.soltator.jsonModels;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class Ranking implements Serializable {
	private static final long serialVersionUID = 3430697654323781978L;
	@SerializedName(value="ranking_text")
	private String rankingText;
	@SerializedName(value="ranking_total")
	private String rankingTotal;
	@SerializedName(value="ranking_placement")
	private String rankingPlacement;

	public Ranking() {

	}

	public String getRankingText() {
		return rankingText;
	}

	public String getRankingTotal() {
		return rankingTotal;
	}

	public String getRankingPlacement() {
		return rankingPlacement;
	}
}
