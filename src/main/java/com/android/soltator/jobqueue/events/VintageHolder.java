/*
 * Wraps one UserVintage in a public field that can be reassigned later.
 */
package com.android.soltator.jobqueue.events;

import com.android.soltator.databasemanager.vivinomodels.UserVintage;

public final class VintageHolder {
    public UserVintage vintage;

    public VintageHolder(UserVintage vintage) {
        this.vintage = vintage;
    }
}
