/*
 * Counts per rating value, read by Gson from the keys "1" to "5", with one int field for each. A
 * missing key leaves that count at 0. For example, {"1":2,"5":7} gives ratingsOne 2 and
 * ratingsFive 7, and the other three 0. The setters let callers fill or change counts without
 * JSON.
 */
package com.android.soltator.jsonModels;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class Rates implements Serializable {
	
	private static final long serialVersionUID = -7750805752605487686L;
	
	/**
	 * The digit keys are not valid Java names, so each one is mapped onto a named field.
	 */
	@SerializedName(value="1")
	private int ratingsOne;
	
	@SerializedName(value="2")
	private int ratingsTwo;
	
	@SerializedName(value="3")
	private int ratingsThree;
	
	@SerializedName(value="4")
	private int ratingsFour;
	
	@SerializedName(value="5")
	private int ratingsFive;
	
	public Rates(){}

	public int getRatingsOne() {
		return ratingsOne;
	}

	public void setRatingsOne(int ratingsOne) {
		this.ratingsOne = ratingsOne;
	}

	public int getRatingsTwo() {
		return ratingsTwo;
	}

	public void setRatingsTwo(int ratingsTwo) {
		this.ratingsTwo = ratingsTwo;
	}

	public int getRatingsThree() {
		return ratingsThree;
	}

	public void setRatingsThree(int ratingsThree) {
		this.ratingsThree = ratingsThree;
	}

	public int getRatingsFour() {
		return ratingsFour;
	}

	public void setRatingsFour(int ratingsFour) {
		this.ratingsFour = ratingsFour;
	}

	public int getRatingsFive() {
		return ratingsFive;
	}

	public void setRatingsFive(int ratingsFive) {
		this.ratingsFive = ratingsFive;
	}

	/**
	 * Prints all five counts in order from one to five.
	 */
	@Override
	public String toString() {
		return "Rates [ratingsOne=" + ratingsOne + ", ratingsTwo="
				+ ratingsTwo + ", ratingsThree=" + ratingsThree
				+ ", ratingsFour=" + ratingsFour + ", ratingsFive="
				+ ratingsFive + "]";
	}
}
