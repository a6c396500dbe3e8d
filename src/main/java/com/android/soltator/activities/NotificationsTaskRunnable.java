/*
 * Ends a load on the notifications screen by turning the adapter's loading indicator off and then
 * refreshing the empty state.
 */
package com.android.soltator.activities;

final class NotificationsTaskRunnable implements Runnable {

    private final NotificationsActivity activity;

    @Override
    public final void run() {
        activity.adapter.loadingIndicator.setLoading(false);
        activity.refreshEmptyState();
    }

    NotificationsTaskRunnable(NotificationsActivity activity) {
        this.activity = activity;
    }
}
