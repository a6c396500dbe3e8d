/*
 * A result page holding a matched-record count, a market and a list of matches in public fields.
 */
package com.android.soltator.restmanager.vivinomodels;

import com.android.soltator.restmanager.jsonModels.MarketBackend;

import java.util.List;

public class ExploreResult {

	public int records_matched;
	public MarketBackend market;
	public List<MatchBackend> matches;

}
