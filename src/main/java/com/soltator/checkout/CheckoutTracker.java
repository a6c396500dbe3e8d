/*
 * Posts analytics jobs to the default EventBus instead of sending them directly, so the
 * subscribers registered for each job type do the actual sending. Coded events go out as ArgsJob,
 * with or without extra serializable arguments, and free-form names go out as LabeledEventJob or
 * ScaledNameJob.
 */
package com.soltator.checkout;

import com.android.soltator.jobqueue.events.ArgsJob;
import com.android.soltator.jobqueue.events.LabeledEventJob;
import com.android.soltator.jobqueue.events.ScaledNameJob;
import com.soltator.android.analytics.AnalyticsEvents;

import org.greenrobot.eventbus.EventBus;

import java.io.Serializable;

public class CheckoutTracker extends AnalyticsEvents {
    private static final String TAG = "b";

    public static void trackEventWithData(EventName eventName, Serializable... args) {
        EventBus.getDefault().post(new ArgsJob(eventName.code, args));
    }

    public static void trackEvent(EventName eventName) {
        EventBus.getDefault().post(new ArgsJob(eventName.code));
    }

    public static void trackLabeledEvent(String tracking, String missingDataLabel) {
        // The label and the number passed here are the only difference from trackSimpleEvent,
        // which passes no label and 0.0.
        EventBus.getDefault().post(new LabeledEventJob(tracking, missingDataLabel, 0.3));
    }

    public static void trackSimpleEvent(String tracking) {
        EventBus.getDefault().post(new LabeledEventJob(tracking, null, 0.0));
    }

    public static void trackCustomEvent(String customEvent) {
        EventBus.getDefault().post(new ScaledNameJob(customEvent));
    }
}
