/*
 * Click handler that opens the settings screen from the notifications activity, starting
 * SettingsActivity with an explicit intent that uses the activity as context.
 */
package com.android.soltator.activities;

import android.content.Intent;
import android.view.View;

import com.android.soltator.settings.SettingsActivity;

final class NotificationsSettingsClickListener implements View.OnClickListener {

    private final NotificationsActivity activity;

    @Override
    public final void onClick(View v) {
        activity.startActivity(new Intent(activity, SettingsActivity.class));
    }

    NotificationsSettingsClickListener(NotificationsActivity activity) {
        this.activity = activity;
    }
}
