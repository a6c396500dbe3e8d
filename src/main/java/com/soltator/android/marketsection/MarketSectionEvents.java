/*
 * Posts events to the default EventBus as an ArgsJob holding a numeric code and, optionally,
 * Serializable data. The code is given directly or taken from an EventName.
 */
package com.soltator.android.marketsection;

import com.android.soltator.jobqueue.events.ArgsJob;
import com.soltator.android.analytics.AnalyticsEvents;

import org.greenrobot.eventbus.EventBus;

import java.io.Serializable;

public final class MarketSectionEvents extends AnalyticsEvents {
    public static void postEvent(int what, Serializable... data) {
        EventBus.getDefault().post(new ArgsJob(what, data));
    }

    public static void postEventOfType(EventName jobType, Serializable... data) {
        postEvent(jobType.code, data);
    }

    /**
     * Builds the ArgsJob from the code alone, without an empty data array.
     */
    public static void postEventOfType(EventName jobType) {
        EventBus.getDefault().post(new ArgsJob(jobType.code));
    }
}
