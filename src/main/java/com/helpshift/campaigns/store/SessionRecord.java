/*
 * Describes one app session and turns it into the event maps that are sent for it. The no-argument
 * constructor starts a new session now, taking the device id and platform from the shared session
 * holder. The other constructor rebuilds a session from stored fields and works out when its last
 * event happened. toEventMaps emits a start event, then one duration event per entry, then an end
 * event whose duration runs from the last event to the end time.
 */
package com.helpshift.campaigns.store;

import android.os.SystemClock;

import com.helpshift.campaigns.constants.sync.SyncState;
import com.helpshift.campaigns.controllers.core.holder.SessionHolder;
import com.helpshift.common.platform.holder.SdkHolder;
import com.helpshift.util.HashUtils;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Object representing a session and the information about it.
 */
public final class SessionRecord {
    public final String sessionId;
    public final String platform;
    public final String deviceId;
    public final long startTs;
    public final ArrayList<Long> eventDurations;
    public final Integer syncState;
    public long endTs;
    public long startRealtime;
    private long lastEventTime;

    public SessionRecord() {
        // The start time is derived from the device storage's time offset. It also forms part of
        // the session id, so two sessions on one device with the same adjusted start time get the
        // same id.
        long ts = HashUtils.getAdjustedTime(SdkHolder.deviceStorage.getTimeOffset());

        // Elapsed realtime is a monotonic clock, so unlike startTs it is not moved by changes to
        // the wall clock.
        this.startRealtime = SystemClock.elapsedRealtime();
        MetaDataStore store = SessionHolder.instance.metaDataStore;
        this.sessionId = "__hs_session_" + store.deviceId + "_" + ts;
        this.deviceId = store.deviceId;
        this.platform = SessionHolder.instance.appInfo.platform.id;
        this.startTs = ts;
        this.endTs = 0;
        this.lastEventTime = this.startTs;
        this.syncState = SyncState.UNSYNCED;
        this.eventDurations = new ArrayList<Long>();
    }

    public SessionRecord(String sessionId, String deviceId, String platform, long startTs, long endTs, ArrayList<Long> eventDurations, Integer syncState) {
        this.sessionId = sessionId;
        this.deviceId = deviceId;
        this.platform = platform;
        this.startTs = startTs;
        this.endTs = endTs;
        this.eventDurations = eventDurations;
        this.syncState = syncState;

        // Durations add up from the start. With startTs 1000 and durations [200, 300], the last
        // event falls at 1500, so an end time of 1800 gives the end event a duration of 300. A
        // null list throws here.
        long ts = this.startTs;
        for (Long d : this.eventDurations) {
            ts += d;
        }
        this.lastEventTime = ts;
    }

    // =============================================================================================
    // PUBLIC METHODS
    // =============================================================================================

    /**
     * Converts the object in to list form.
     *
     * @return The object as a list of event maps.
     */
    public final ArrayList<HashMap> toEventMaps() {
        ArrayList<HashMap> events = new ArrayList<HashMap>();

        HashMap start = new HashMap();
        start.put("t", "s");
        start.put("sid", sessionId);
        start.put("ts", startTs);
        events.add(start);

        for (Long duration : eventDurations) {
            HashMap event = new HashMap();
            event.put("t", "d");
            event.put("sid", sessionId);
            event.put("d", duration);
            events.add(event);
        }

        HashMap end = new HashMap();
        end.put("t", "e");
        end.put("sid", sessionId);
        end.put("ts", endTs);
        end.put("d", endTs - lastEventTime);
        events.add(end);

        return events;
    }

    /**
     * Override the object equals method to compare essential properties to check if the objects are
     * equal.
     */
    @Override
    public final boolean equals(Object o) {
        if (o instanceof SessionRecord) {
            SessionRecord record = (SessionRecord) o;
            return sessionId.equals(record.sessionId)
                    && deviceId.equals(record.deviceId)
                    && platform.equals(record.platform)
                    && startTs == record.startTs
                    && endTs == record.endTs
                    && syncState.equals(record.syncState)
                    && eventDurations.equals(record.eventDurations);
        }
        return false;
    }

    @Override
    public final int hashCode() {
        // Only id, device, platform and start time are hashed, a subset of what equals compares,
        // so records that are equal still share a hash.
        int result = sessionId.hashCode();
        result = 31 * result + deviceId.hashCode();
        result = 31 * result + platform.hashCode();
        // Folds the 64-bit start time into an int by XORing its high and low halves.
        result = 31 * result + (int) (startTs ^ (startTs >>> 32));
        return result;
    }
}
