package com.android.soltator.analytics;

import com.android.soltator.databasemanager.vivinomodels.UserVintage;
import com.android.soltator.databasemanager.vivinomodels.Vintage;
import com.android.soltator.jobqueue.events.ArgsJob;
import com.soltator.android.analytics.AnalyticsEvents;

import org.greenrobot.eventbus.EventBus;

import java.io.Serializable;

/** Posts user actions on wines to the event bus as ArgsJob events. */
public final class AnalyticsTracker {

    /** Where the buy button that opened a wine sat. */
    public enum BuyButtonPlacement {
    }

    private AnalyticsTracker() {
    }

    public static void trackAction(AnalyticsEvents.EventName eventName) {
        EventBus.getDefault().post(new ArgsJob(eventName.code));
    }

    /**
     * Tracks a wine opened from a buy button, with the vintage id, the local id of the user's
     * wine and the placement, each only when known.
     */
    public static void trackWineView(UserVintage userVintage, Vintage vintage, BuyButtonPlacement placement) {
        Long vintageId = vintage != null ? Long.valueOf(vintage.getId())
                : userVintage != null ? userVintage.getVintage_id() : null;
        Serializable[] parameters = new Serializable[]{
                "Vintage id", vintageId,
                "User vintage id", userVintage != null ? userVintage.getLocal_id() : null,
                "Placement", placement != null ? placement.name() : null};
        EventBus.getDefault().post(new ArgsJob(AnalyticsEvents.EventName.WINE_BUTTON_BUY.code, parameters));
    }
}
