/*
 * Tags a followers list as either the common list or another list.
 */
package com.android.soltator.databasemanager.othermodels;

public enum FollowersListType {
	common_list,
	other_list
}
