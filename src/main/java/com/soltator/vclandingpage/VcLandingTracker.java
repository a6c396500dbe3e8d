/*
 * Posts landing-page analytics events on the default EventBus. track wraps the event's numeric id
 * and the given values in an ArgsJob.
 */
package com.soltator.vclandingpage;

import com.android.soltator.jobqueue.events.ArgsJob;

import java.io.Serializable;

import org.greenrobot.eventbus.EventBus;

public final class VcLandingTracker {

    public enum TrackingEvent {
        VC_Landing_Page_Screen_Show(296),
        App_Banner_Show(298),
        App_Banner_Action(299);

        int eventId;

        TrackingEvent(int eventId) {
            this.eventId = eventId;
        }
    }

    public static void track(TrackingEvent event, Serializable... values) {
        EventBus.getDefault().post(new ArgsJob(event.eventId, values));
    }
}
