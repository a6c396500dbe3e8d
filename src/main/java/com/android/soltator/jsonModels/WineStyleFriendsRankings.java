package com.android.soltator.jsonModels;

/**
 * Rankings of the user's friends in a wine style.
 */
public class WineStyleFriendsRankings {
}
