/*
 * Lists the categories a notification can belong to, including NONE.
 */
package com.android.soltator.databasemanager.othermodels;

public enum NotificationCategory {
    MANUAL_MATCHING, FOLLOW_REQUEST, STREAM_ACTIVITY, FRIEND_JOINED, RATING_REMINDER, ORDER_UPDATE, NONE
}
