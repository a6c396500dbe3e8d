package com.android.soltator.restmanager.vivinomodels;

import com.android.soltator.databasemanager.vivinomodels.WineStyleLevel;

public class WineStyleLevelBackend extends WineStyleLevel {

	public Thresholds thresholds;

	/**
	 * Integer, so it stays null when absent, like the entity column it is copied into.
	 */
	public static class Thresholds {

		public Integer ratings_count;
	}

}
