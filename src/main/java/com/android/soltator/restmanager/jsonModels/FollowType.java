/*
 * Enumerates six follow actions, FOLLOW through REVOKE, as plain constants.
 */
package com.android.soltator.restmanager.jsonModels;

public enum FollowType {

    FOLLOW,
    UNFOLLOW,
    REQUEST,
    ACCEPT,
    IGNORE,
    REVOKE
}
