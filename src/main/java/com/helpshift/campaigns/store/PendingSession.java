/*
 * Holds a session that is waiting to be sent. Its id, platform, device and start time are fixed,
 * while the end time (0 until set), the durations (null until assigned) and the sync state
 * (unsynced at first) can change.
 */
package com.helpshift.campaigns.store;

import com.helpshift.campaigns.constants.sync.SyncState;

import java.util.ArrayList;

/**
 * Object representing a pending session.
 */
public final class PendingSession {
    public final String sessionId;
    public final String platform;
    public final String deviceId;
    public final long startTs;
    public long endTs;
    public ArrayList<Long> durations;
    public Integer syncState;

    public PendingSession(String sessionId, String platform, String deviceId, long startTs) {
        this.sessionId = sessionId;
        this.platform = platform;
        this.deviceId = deviceId;
        this.startTs = startTs;
        this.endTs = 0L;
        this.syncState = SyncState.UNSYNCED;
    }
}
