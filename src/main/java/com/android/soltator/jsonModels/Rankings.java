/*
 * Holds an OwnRank read from the "rankings" key together with a description. getRanking creates
 * and keeps an empty OwnRank when none was sent, so it never returns null.
 */
package com.android.soltator.jsonModels;

import com.android.soltator.restmanager.jsonModels.OwnRank;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class Rankings implements Serializable {

	private static final long serialVersionUID = -4910314733304374798L;

	@SerializedName(value="rankings")
	private OwnRank ranking;
	@SerializedName(value="description")
	private String description;

	public Rankings() {

	}

	public String getDescription() {
		return description;
	}

	public OwnRank getRanking(){
		if(ranking == null){
			ranking = new OwnRank();
		}
		return ranking;
	}
}
