/*
 * Tracks a request as none, pending, ignored or approved.
 */
package com.android.soltator.databasemanager.othermodels;

public enum RequestStatusType {
	none, pending, ignored, approved
}
