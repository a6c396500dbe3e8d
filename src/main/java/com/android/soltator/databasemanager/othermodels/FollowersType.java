/*
 * Selects whether a list shows a user's followers or followings.
 */
package com.android.soltator.databasemanager.othermodels;

public enum FollowersType {
	followers, followings
}
