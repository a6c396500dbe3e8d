package com.android.soltator.jobqueue.events;

import com.android.soltator.databasemanager.vivinomodels.UserVintage;

import java.util.List;

/**
 * Tells listeners that these user vintages changed; the list is stored by reference.
 */
public final class UserVintagesJob {

    public final List<UserVintage> userVintages;

    public UserVintagesJob(List<UserVintage> userVintages) {
        this.userVintages = userVintages;
    }
}
