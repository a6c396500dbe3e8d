/*
 * A list of Rank read from the "rankings" key, with a description.
 */
package com.android.soltator.jsonModels;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class Ranks implements Serializable
{
	private static final long serialVersionUID = -4389512772198771070L;
	@SerializedName(value="rankings")
	private List<Rank> rankings;
	@SerializedName(value="description")
	private String description;
	
	public Ranks()
	{
	}
	
	public String getDescription() {
		return description;
	}
	
	/**
	 * Returns the stored list itself, creating an empty one when none was sent, so changes to the
	 * returned list persist in this object.
	 */
	public List<Rank> getRankings(){
		if(rankings == null){
			rankings = new ArrayList<Rank>();
		}
		return rankings;
	}	
}
