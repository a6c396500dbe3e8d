package com.helpshift.campaigns.store;

import com.helpshift.campaigns.constants.sync.SyncState;
import com.helpshift.campaigns.storage.KeyValueStorage;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Holds a user's attributes, cached in memory and loaded from the backing storage when
 * constructed.
 */
public final class UserData {
    public final String userId;
    public Map<String, MetaValue> values;
    public String name;
    public String email;

    KeyValueStorage storage;

    public UserData(String id, KeyValueStorage storage) {
        this.userId = id;
        this.values = new ConcurrentHashMap<String, MetaValue>();

        this.storage = storage;
        // A null result from storage is treated as having no stored values.
        HashMap<String, MetaValue> storageValues = storage.getUserValues(id);
        if (storageValues != null) {
            this.values.putAll(storageValues);
        }

        MetaValue metaValue = storage.getUserValue("name", id);
        if (metaValue != null) {
            // Name and email come from toString, so a value of undetermined type gives null and a
            // date gives its epoch milliseconds.
            this.name = metaValue.toString();
        }

        metaValue = storage.getUserValue("email", id);
        if (metaValue != null) {
            this.email = metaValue.toString();
        }
    }

    // =============================================================================================
    // PUBLIC METHODS
    // =============================================================================================

    /**
     * Returns a map of the values that have not yet been synced.
     *
     * @return - map of unsynced values for this user.
     */
    public final HashMap<String, MetaValue> getUnsyncedValues() {
        HashMap<String, MetaValue> map = new HashMap<String, MetaValue>();

        if (values != null) {
            for (Map.Entry<String, MetaValue> entry : values.entrySet()) {
                String key = entry.getKey();
                MetaValue metaValue = entry.getValue();
                // The entry value is never null, because ConcurrentHashMap does not allow null
                // values.
                if (metaValue.state.equals(SyncState.UNSYNCED)) {
                    map.put(key, metaValue);
                }
            }
        }

        return map;
    }

    /**
     * Returns a map of the values that are being synced.
     *
     * @return - map of pending values for this user.
     */
    public final HashMap<String, MetaValue> getPendingValues() {
        HashMap<String, MetaValue> map = new HashMap<String, MetaValue>();

        if (this.values != null) {
            for (Map.Entry<String, MetaValue> entry : values.entrySet()) {
                String key = entry.getKey();
                MetaValue metaValue = entry.getValue();
                if (metaValue.state.equals(SyncState.SYNCING)) {
                    map.put(key, metaValue);
                }
            }
        }

        return map;
    }

    /**
     * Updates the given attributes as synced into the backing storage.
     *
     * @param keys - List of keys that were just synced.
     */
    public final void syncValues(List<String> keys) {
        if (values == null || keys == null) {
            return;
        }

        ArrayList<String> keysToSync = new ArrayList<String>();

        // Sort out the sync state of the values
        for (String key : keys) {
            // Keys that are absent from the cache are skipped.
            MetaValue metaValue = values.get(key);
            if (metaValue == null) {
                continue;
            }

            // If the value has not changed after the sync request was sent
            if (metaValue.state.equals(SyncState.SYNCING)) {
                metaValue.setState(SyncState.SYNCED);
                keysToSync.add(key);
            }
        }

        // Only keys whose cached value moved to SYNCED are updated in storage.
        storage.setUserValuesState(SyncState.SYNCED, keysToSync.toArray(new String[keysToSync.size()]), userId);
    }

    /**
     * Moves the given attributes to the given state, also in the backing storage.
     *
     * @param state - The state to transition the attributes to.
     * @param keys  - Keys of the attributes to update.
     */
    public final void syncValuesWithState(final Integer state, final ArrayList<String> keys) {
        if (values == null || keys == null) {
            return;
        }

        for (String key : keys) {
            MetaValue metaValue = values.get(key);
            if (metaValue != null) {
                metaValue.setState(state);
            }
        }
        // All given keys are passed to storage, including those absent from the cache.
        storage.setUserValuesState(state, keys.toArray(new String[keys.size()]), userId);

    }
}
