/*
 * Marks a cellar history entry as an addition or a consumption.
 */
package com.android.soltator.databasemanager.othermodels;

public enum CellarHistoryType {
	add,
	consume
}
