/*
 * Fills the caller's map in place with the list form of each value in the store's values map whose
 * state is synced or unsynced, keyed as in the store. Values in the syncing state are left out.
 */
package com.helpshift.campaigns.store;

import com.helpshift.campaigns.constants.sync.SyncState;

import java.util.HashMap;

/**
 * A runnable that collects the synced and unsynced values of a store into a map.
 */
public final class CollectValuesTask implements Runnable {
    final MetaDataStore store1;
    final MetaDataStore store;
    final HashMap map;

    public CollectValuesTask(MetaDataStore store1, MetaDataStore store, HashMap map) {
        this.store1 = store1;
        this.store = store;
        this.map = map;
    }

    @Override
    public final void run() {
        for (String key : store.values.keySet()) {
            MetaValue value = store.values.get(key);
            // Skips a key whose entry is gone by the time it is read.
            if (value == null) {
                continue;
            }

            if (SyncState.SYNCED == value.state || SyncState.UNSYNCED == value.state) {
                map.put(key, value.toList());
            }

        }

    }
}
