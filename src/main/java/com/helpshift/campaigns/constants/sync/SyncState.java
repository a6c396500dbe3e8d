package com.helpshift.campaigns.constants.sync;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/** Sync states of a stored value: UNSYNCED, then SYNCING while sent, then SYNCED. */
public final class SyncState {
    public static final Integer UNSYNCED = 0;
    public static final Integer SYNCING = 1;
    public static final Integer SYNCED = 2;
    public static final List<Integer> VALID_STATES =
            Collections.unmodifiableList(Arrays.asList(UNSYNCED, SYNCING, SYNCED));

    private SyncState() {
    }
}
