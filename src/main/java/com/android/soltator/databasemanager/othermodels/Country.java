/*
 * Describes each supported market country by its code, an optional list of state codes, four price
 * bands held as Pair bounds, and counts of wines and merchants. Only US passes a states list. The
 * other constants use the shorter constructor, which delegates with states set to null.
 */
package com.android.soltator.databasemanager.othermodels;

import android.support.v4.util.Pair;

import java.util.Arrays;
import java.util.List;

public enum Country {
	US(
			"us",
			Arrays.asList(
					"az", "ca", "co", "ct", "dc", "fl", "ga", "id", "in", "ma", "md", "me",
					"mi", "nc", "nh", "nj", "nv", "ny", "oh", "or", "pa", "ri", "sc", "tn",
					"va", "vt", "wa", "wv", "wy"),
			Arrays.asList(
					new Pair(0, 20), new Pair(20, 40), new Pair(40, 80), new Pair(80, 500)
			),
			113061,
			133
	),

	DK(
			"dk",
			Arrays.asList(
					new Pair(0, 100), new Pair(100, 200), new Pair(200, 400), new Pair(400, 2500)
			),
			8133,
			17
	),

	GB(
			"gb",
			Arrays.asList(
					new Pair(0, 10), new Pair(10, 20), new Pair(20, 40), new Pair(40, 500)
			),
			31765,
			36
	),

	DE(
			"de",
			Arrays.asList(
					new Pair(0, 15), new Pair(15, 30), new Pair(30, 60), new Pair(60, 500)
			),
			19505,
			19
	);

	public final String countryCode;
	public final List<String> states; //Null for non-USA
	/**
	 * These are raw Pair entries, and each band's upper bound equals the next band's lower bound;
	 * for US the bands are 0-20, 20-40, 40-80 and 80-500.
	 */
	public final List<Pair> priceRange;
	public final long numberOfWines;
	public final long numberOfMerchants;

	/**
	 * Every constant except US uses this constructor.
	 */
	private Country(
	        String countryCode,
			List<Pair> priceRange,
			long numberOfWines,
			long numberOfMerchants
			) {
		this(countryCode, null, priceRange, numberOfWines, numberOfMerchants);
	}

	private Country(
			String countryCode,
			List<String> states,
			List<Pair> priceRange,
			long numberOfWines,
			long numberOfMerchants
	) {
		this.countryCode = countryCode;
		this.states = states;
		this.priceRange = priceRange;
		this.numberOfWines = numberOfWines;
		this.numberOfMerchants = numberOfMerchants;
	}
}
