/*
 * Forwards unread-count changes from SupportHelper to the notifications activity by calling
 * addNotifications with the new count, a null second argument and false.
 */
package com.android.soltator.activities;

import com.android.soltator.support.SupportHelper;

final class NotificationsCountListener implements SupportHelper.UnreadCountListener {

    private final NotificationsActivity activity;

    @Override
    public final void onUnreadCountChanged(int unreadCount) {
        activity.addNotifications(unreadCount, null, false);
    }

    NotificationsCountListener(NotificationsActivity activity) {
        this.activity = activity;
    }
}
