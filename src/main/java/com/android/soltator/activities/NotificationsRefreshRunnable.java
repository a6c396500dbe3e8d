/*
 * When run, turns the notifications adapter's loading indicator on; NotificationsTaskRunnable
 * turns it back off.
 */
package com.android.soltator.activities;

final class NotificationsRefreshRunnable implements Runnable {

    private final NotificationsActivity activity;

    @Override
    public final void run() {
        activity.adapter.loadingIndicator.setLoading(true);
    }

    NotificationsRefreshRunnable(NotificationsActivity activity) {
        this.activity = activity;
    }
}
