/*
 * Holds the level, style and numeric value of an activity context.
 */
package com.android.soltator.databasemanager.othermodels;

public class Parameters {
	public long level_id;
	public long style_id;
	public int value;
}
