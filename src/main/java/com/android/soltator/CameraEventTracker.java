/*
 * Turns camera-flow user actions into ArgsJob events posted on the default EventBus, each carrying
 * a flat array of alternating parameter names and values. Button actions first bump a per-event
 * counter kept in the wine_list preferences and send the new count along. The shared customParams
 * map is not filled here; the feedback and search methods read the match status from it, and
 * trackScanResult copies all of it into its parameters and then clears it, so callers must
 * populate it before that call.
 */
package com.android.soltator;

import android.content.SharedPreferences;

import com.android.soltator.jobqueue.events.ArgsJob;
import com.soltator.android.analytics.AnalyticsEvents;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * This class tracks camera events.
 * 
 */
public class CameraEventTracker extends AnalyticsEvents {
    
    /**
     * Class tag.
     */
    private static final String TAG = "a";
    
    /**
     * General purpose map to send additional parameters to selected events.
     */
    public static final Map<String, String> customParams = new HashMap<String, String>();

    /**
     * Posts the event on the event bus.
     * 
     * @param eventName Name of event.
     * @param parameters List of parameters for event. Must be a key -> value pair
     */
    public static void trackEvent(final EventName eventName, final Serializable[] parameters) {
        // Parameters must be laid out key, value, key, value; for example {"Event occurences", 3}
        // is one pair.
        org.greenrobot.eventbus.EventBus.getDefault().post(new ArgsJob(eventName.code, parameters));
    }

    /**
     * Tracks an event without parameters.
     * 
     * @param eventName Name of event.
     */
    public static void trackEvent(final EventName eventName) {
        org.greenrobot.eventbus.EventBus.getDefault().post(new ArgsJob(eventName.code));
    }
    
    /**
     * Increments the event count for the event.
     * 
     * @param eventName Name of event to record occurence for.
     * @return       The number of times the event has occured including this.
     */
    private static int incrementEventCount(final EventName eventName) {
        // Counts are stored per event under "eventOccurences" plus the enum's string form; a
        // missing entry reads as 0, so the first call stores and returns 1, and a stored 2 becomes
        // 3.
        final SharedPreferences preferences = MainApplication.getWineListPreferences();
        final int value = preferences.getInt("eventOccurences" + eventName, 0) + 1;
        // apply() updates the in-memory preferences at once and writes to disk in the background,
        // so the next read already sees the new count.
        preferences.edit().putInt("eventOccurences" + eventName, value).apply();
        return value;
    }

    public static void trackCameraPhotoAlbum() {
        sendEventWithCount(EventName.CAMERA_FLOW__BUTTON_PHOTO_ALBUM);
    }

    public static void trackWlsPhotoAlbum() {
        sendEventWithCount(EventName.WLS_CAMERA_FLOW_BUTTON_PHOTO_ALBUM);
    }

    public static void trackWlsShoot() {
        sendEventWithCount(EventName.WLS_CAMERA_FLOW_BUTTON_SHOOT);
    }

    public static void trackCameraShoot() {
        sendEventWithCount(EventName.CAMERA_FLOW__BUTTON_SHOOT);
    }

    /**
     * Shared by the four photo-album and shoot trackers: increment the event's counter, then send
     * it under "Event occurences".
     */
    private static void sendEventWithCount(final EventName name) {
        final Integer value = incrementEventCount(name);
        trackEvent(name, new Serializable[]{"Event occurences", value});
    }

    public static void trackScanResult(final String result) {
        final Integer eventCount = incrementEventCount(EventName.CAMERA_FLOW__BUTTON_SCAN_RESULT);
        // The count is added as a String here, unlike the Integer the other trackers send, because
        // this list holds only strings.
        final List<String> parameters = new ArrayList<String>(40);
        parameters.add("result");
        parameters.add(result);
        parameters.add("Event occurences");
        parameters.add(String.valueOf(eventCount));
        parameters.add("Unmatched screen test");
        parameters.add("1");
        // Each custom entry is appended as a further key/value pair after the three fixed pairs.
        for (Map.Entry<String, String> entry : customParams.entrySet()) {
            parameters.add(entry.getKey());
            parameters.add(entry.getValue());
        }
        trackEvent(EventName.CAMERA_FLOW__BUTTON_SCAN_RESULT, parameters.toArray(new Serializable[parameters.size()]));
        // Cleared after sending, so a later feedback or search call reads null for the match
        // status unless it is set again.
        customParams.clear();
    }

    public static void trackRetake() {
        final Integer eventCount = incrementEventCount(EventName.CAMERA_FLOW__BUTTON_RETAKE);
        final Serializable[] args = {"Event occurences", eventCount};
        trackEvent(EventName.CAMERA_FLOW__BUTTON_RETAKE, args);
    }

    public static void trackFeedbackRetake() {
        // If customParams has no match status, the value sent in this pair is null.
        final Serializable[] args = {"API - Match status", customParams.get("API - Match status")};
        trackEvent(EventName.CAMERA_FLOW_ANALYZING_FEEDBACK_RETAKE, args);
    }

    public static void trackFeedbackSearch() {
        final Serializable[] args = {"API - Match status", customParams.get("API - Match status")};
        trackEvent(EventName.CAMERA_FLOW_ANALYZING_FEEDBACK_SEARCH, args);
    }

    public static void trackSearchSuccess() {
        final Serializable[] args = {"API - Match status", customParams.get("API - Match status")};
        trackEvent(EventName.CAMERA_FLOW_SEARCH_SUCCESS, args);
    }

    public static void trackFeedbackManualMatching() {
        final Serializable[] args = {"API - Match status", customParams.get("API - Match status")};
        trackEvent(EventName.CAMERA_FLOW_ANALYZING_FEEDBACK_MANUAL_MATCHING, args);
    }

    public static void trackFeedbackCancel() {
        final Serializable[] args = {"API - Match status", customParams.get("API - Match status")};
        trackEvent(EventName.CAMERA_FLOW_ANALYZING_FEEDBACK_CANCEL, args);
    }

    public static void trackFeedbackHelp() {
        final Serializable[] args = {"API - Match status", customParams.get("API - Match status")};
        trackEvent(EventName.CAMERA_FLOW_ANALYZING_FEEDBACK_HELP, args);
    }

    public static void trackDiscard() {
        final Integer eventCount = incrementEventCount(EventName.CAMERA_FLOW__BUTTON_DISCARD);
        final Serializable[] args = {"Event occurences", eventCount};
        trackEvent(EventName.CAMERA_FLOW__BUTTON_DISCARD, args);
    }

    public static void trackContinue() {
        final Integer eventCount = incrementEventCount(EventName.CAMERA_FLOW__BUTTON_CONTINUE);
        final Serializable[] args = {"Event occurences", eventCount};
        trackEvent(EventName.CAMERA_FLOW__BUTTON_CONTINUE, args);
    }
}
