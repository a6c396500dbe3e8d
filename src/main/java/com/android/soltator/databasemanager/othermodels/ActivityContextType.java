/*
 * Lists the context kinds an activity can carry; only milestone exists.
 */
package com.android.soltator.databasemanager.othermodels;

public enum ActivityContextType {
	milestone
}
