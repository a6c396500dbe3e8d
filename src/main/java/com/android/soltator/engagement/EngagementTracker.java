/*
 * Reports engagement card events by posting an ArgsJob, which carries the event's numeric code and
 * any extra arguments, to the default EventBus, where registered subscribers receive it.
 */
package com.android.soltator.engagement;

import com.android.soltator.jobqueue.events.ArgsJob;

import java.io.Serializable;

public class EngagementTracker {

    private static final String TAG = "d";

    public enum EngagementEventType {
        ENGAGEMENT_CARD_SCREEN_SHOW(250),
        ENGAGEMENT_CARD_BUTTON_DISMISS(251),
        ENGAGEMENT_CARD_BUTTON_ACTION(252);

        public int code;

        EngagementEventType(int code) {
            this.code = code;
        }
    }

    // --------- Convenience method for tracking engagement events through ArgsJobs
    public static void trackEvent(EngagementEventType eventType, Serializable... params) {
        // When no params are given, the varargs array passed to ArgsJob is empty rather than null.
        org.greenrobot.eventbus.EventBus.getDefault().post(new ArgsJob(eventType.code, params));
    }
}
