package com.android.soltator.jobqueue.events;

import com.android.soltator.databasemanager.vivinomodels.UserWineStyle;

import java.util.List;

/**
 * A user's wine styles together with the id of that user.
 */
public final class WineStylesJob {

    public final List<UserWineStyle> userWineStyles;
    public final long userId;

    public WineStylesJob(List<UserWineStyle> userWineStyles, long userId) {
        this.userWineStyles = userWineStyles;
        this.userId = userId;
    }
}
