/*
 * Groups a User, a list of Long ids and a LastActivity in three public, non-final fields; the
 * constructor stores each reference as passed.
 */
package com.android.soltator.jobqueue.events;

import com.android.soltator.databasemanager.vivinomodels.User;
import com.android.soltator.restmanager.jsonModels.LastActivity;

import java.util.List;

public final class UserActivityHolder {

    public User user;
    public List<Long> ids;
    public LastActivity lastActivity;

    public UserActivityHolder(User user, List<Long> ids, LastActivity lastActivity) {
        this.user = user;
        this.ids = ids;
        this.lastActivity = lastActivity;
    }
}
