/*
 * Wraps a List of User in one public, non-final field; the list reference is stored directly.
 */
package com.android.soltator.jobqueue.events;

import com.android.soltator.databasemanager.vivinomodels.User;

import java.util.List;

public final class UserListHolder {

    public List<User> users;

    public UserListHolder(List<User> users) {
        this.users = users;
    }
}
