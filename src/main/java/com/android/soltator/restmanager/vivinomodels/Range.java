package com.android.soltator.restmanager.vivinomodels;

/**
 * Whole price bounds, as the price slider takes int values.
 */
public class Range {

	public int minimum;
	public int maximum;

}
