/*
 * Carries an activity context's type together with its parameters.
 */
package com.android.soltator.databasemanager.othermodels;

public class Context {
	public Parameters parameters;
	public ActivityContextType type;
}
