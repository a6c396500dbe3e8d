package com.helpshift.campaigns.store;

import android.location.Location;
import android.text.TextUtils;

import com.helpshift.campaigns.constants.sync.SyncState;
import com.helpshift.campaigns.storage.KeyValueStorage;
import com.helpshift.common.DeviceStorage;
import com.helpshift.common.platform.holder.SdkHolder;
import com.helpshift.util.LocationUtils;
import com.helpshift.util.threading.TaskExecutor;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Stores attributes associated with a device.
 * <p>
 * Caches the data in memory, as well as persists it in the backing key value storage.
 */
public final class MetaDataStore {
    public KeyValueStorage storage;
    public Map<String, MetaValue> values;
    public TaskExecutor executor;
    public String deviceId;

    DeviceInfo deviceInfo;

    /**
     * Constructs the data store.
     *
     * @param deviceInfo - Information about the device.
     * @param storage    - The key value storage holding this data.
     * @param executor   - The thread in which the async methods should run.
     */
    public MetaDataStore(DeviceInfo deviceInfo, KeyValueStorage storage, TaskExecutor executor) {
        // The persisted device id is reused so that stored values keep pointing at the same device
        // across runs; a random UUID is generated only when none is stored.
        String deviceId = SdkHolder.deviceStorage.getDeviceId();
        if (TextUtils.isEmpty(deviceId)) {
            deviceId = UUID.randomUUID().toString();
            DeviceStorage deviceStorage = SdkHolder.deviceStorage;
            String trimmedId;
            if (deviceId != null) {
                trimmedId = deviceId.trim();
            } else {
                trimmedId = deviceId;
            }
            // An id that is empty after trimming is rejected rather than persisted.
            if (TextUtils.isEmpty(trimmedId)) {
                throw new IllegalArgumentException();
            }
            // The new id is written to both primary and secondary device storage, so either one
            // can supply it later.
            deviceStorage.primaryStorage.set("hs-device-id", trimmedId);
            deviceStorage.secondaryStorage.set("hs-device-id", trimmedId);
        }

        this.deviceId = deviceId;
        // A concurrent map, because executor tasks and getPendingValues, which runs on the calling
        // thread, both read these values.
        this.values = new ConcurrentHashMap<String, MetaValue>();

        this.storage = storage;
        // The storage is prepared for this device id before any method of the store can read or
        // write its values.
        this.storage.prepareDevice(this.deviceId);
        this.deviceInfo = deviceInfo;
        this.executor = executor;
    }

    // =============================================================================================
    // PUBLIC METHODS
    // =============================================================================================

    /**
     * Returns the stored value for the given key synchronously.
     * <p>
     * The value is read from the backing storage.
     *
     * @param key - key of the requested value.
     * @return - stored value or null
     */
    public final Object getValue(final String key) {
        // A one-element array lets the anonymous runnable hand its result back. The result is only
        // filled in if runSync has finished the task by the time it returns.
        final Object[] result = new Object[]{null};

        executor.runSync(new Runnable() {
            @Override
            public void run() {
                MetaValue metaValue = storage.getDeviceValue(key, deviceId);
                if (metaValue != null) {
                    result[0] = metaValue.value;
                }
            }
        });

        return result[0];
    }

    /**
     * Asynchronously updates the device info into the storage.
     */
    public final void updateDeviceInfo() {
        // setValue skips null and unchanged values, so repeated calls only persist attributes that
        // really differ. Changes to "av" or "os" also mark the device as changed.
        executor.runAsync(new Runnable() {
            @Override
            public void run() {
                setValue("os", deviceInfo.getOsVersion());
                setValue("dm", deviceInfo.getDeviceModel());
                setValue("av", deviceInfo.getAppVersion());

                setValue("ln", deviceInfo.getLanguage());
                setValue("ca", deviceInfo.getCarrier());
                setValue("tz", deviceInfo.getTimezone());

                setValue("sv", "7.1.0");
                setValue("cc", deviceInfo.getCountryCode());
            }
        });
    }

    /**
     * Returns a map of the values that have not yet been synced.
     * <p>
     * Each value in the map is a serialized form of the values as a list with the first item being
     * its type and the rest its value.
     *
     * @return - map of unsynced values for this device.
     */
    public final HashMap<String, ArrayList> getUnsyncedValues() {
        final HashMap<String, ArrayList> map = new HashMap<String, ArrayList>();

        final MetaDataStore store = this;

        executor.runSync(new Runnable() {
            @Override
            public void run() {
                Set<String> keys = store.values.keySet();
                for (String key : keys) {
                    MetaValue value = store.values.get(key);
                    // Values in SYNCING state are left out; they are reported by getPendingValues
                    // instead.
                    if (value != null && value.state.equals(SyncState.UNSYNCED)) {
                        map.put(key, value.toList());
                    }
                }
            }
        });

        return map;
    }

    /**
     * Returns a map of the values that are being synced.
     * <p>
     * Each value in the map is a serialized form of the values as a list with the first item being
     * its type and the rest its value.
     *
     * @return - map of pending values for this device.
     */
    public final HashMap<String, ArrayList> getPendingValues() {
        final HashMap<String, ArrayList> map = new HashMap<String, ArrayList>();

        Set<String> keys = values.keySet();
        for (String key : keys) {
            MetaValue value = values.get(key);
            if (value != null && value.state.equals(SyncState.SYNCING)) {
                map.put(key, value.toList());
            }
        }

        return map;
    }

    /**
     * Asynchronously updates the attributes being synced as synced into the backing storage.
     *
     * @param keys - List of keys that were just synced.
     */
    public final void syncValues(final List<String> keys) {
        if (keys == null) {
            return;
        }

        final MetaDataStore store = this;

        executor.runAsync(new Runnable() {
            @Override
            public void run() {
                ArrayList<String> keysToSync = new ArrayList<String>();

                // Works from the cached states. A value still in SYNCING was not modified after
                // being sent, so it becomes SYNCED; any other state means a newer value is
                // waiting.
                for (String key : keys) {
                    MetaValue metaValue = store.values.get(key);
                    if (metaValue == null) {
                        continue;
                    }

                    // If the value has not changed after the sync request was sent
                    if (metaValue.state.equals(SyncState.SYNCING)) {
                        metaValue.setState(SyncState.SYNCED);
                        keysToSync.add(key);

                    } else if (isDeviceKey(key)) {
                        // If the value has changed but it is a device attribute
                        SdkHolder.deviceStorage.setDeviceChanged(Boolean.valueOf(true));
                    }
                }

                // Only keys that moved to SYNCED in this pass are updated in storage.
                storage.setDeviceValuesState(SyncState.SYNCED, keysToSync.toArray(new String[keysToSync.size()]), deviceId);
            }
        });
    }

    /**
     * Asynchronously moves the attributes to the given state and stores that state for the given
     * keys in the backing storage.
     *
     * @param state - The state to transition the attributes to.
     * @param keys  - Keys whose state is updated in the backing storage.
     */
    public final void syncValuesWithState(final Integer state, final ArrayList<String> keys) {
        if (keys == null) {
            return;
        }

        final MetaDataStore store = this;

        executor.runAsync(new Runnable() {
            @Override
            public void run() {
                for (String key : keys) {
                    MetaValue metaValue = store.values.get(key);
                    if (metaValue == null) {
                        continue;
                    }
                    // setState ignores null or invalid states, so the cached state is then left as
                    // it was.
                    metaValue.setState(state);
                }

                storage.setDeviceValuesState(state, keys.toArray(new String[keys.size()]), deviceId);
            }
        });
    }

    // =============================================================================================
    // PRIVATE METHODS
    // =============================================================================================

    /**
     * Sets the given key to the value targeting the device.
     * <p>
     * The type is determined by the type of the value.
     * <p>
     * If there is no key/value combination the device is not modified.
     *
     * @param key   - The key to associate the data to.
     * @param value - The value to store
     * @param <T>   - Type of the value.
     */
    final <T> void setValue(String key, T value) {
        // A null value never stores anything and never clears an existing entry.
        if (value == null) {
            return;
        }

        boolean toSave = false;
        MetaValue metaValue = values.get(key);

        if (metaValue != null) {
            boolean needsUpdate = false;

            Object newValue = value;

            // An existing entry only accepts a value of its own type, or any value if it is still
            // undetermined ("u"). A value of another type leaves the entry as it was and saves
            // nothing.
            if (value instanceof String && (metaValue.type.equals("s") || metaValue.type.equals("u"))) {
                // Strings are compared after trimming, so " en " over a stored "en" changes
                // nothing. A blank string never overwrites.
                String stringValue = ((String) value).trim();
                if (!TextUtils.isEmpty(stringValue) && !stringValue.equals(metaValue.value)) {
                    metaValue.type = "s";
                    needsUpdate = true;
                }
                newValue = stringValue;

            } else if (value instanceof Long && (metaValue.type.equals("n") || metaValue.type.equals("u"))) {
                if (!value.equals(metaValue.value)) {
                    metaValue.type = "n";
                    needsUpdate = true;
                }

            } else if (value instanceof Boolean && (metaValue.type.equals("b") || metaValue.type.equals("u"))) {
                if (!value.equals(metaValue.value)) {
                    metaValue.type = "b";
                    needsUpdate = true;
                }

            } else if (value instanceof Date && (metaValue.type.equals("d") || metaValue.type.equals("u"))) {
                if (!value.equals(metaValue.value)) {
                    metaValue.type = "d";
                    needsUpdate = true;
                }

            } else if (value instanceof Location && (metaValue.type.equals("l") || metaValue.type.equals("u"))) {
                Location oldValue = (Location) metaValue.value;
                Location newLocationValue = (Location) value;
                // Locations no more than 10 metres apart, by Location.distanceTo, count as the
                // same, so small jitter causes no save or resync.
                boolean locationSame = (oldValue != null && newLocationValue != null)
                        ? oldValue.distanceTo(newLocationValue) <= 10
                        : oldValue == null && newLocationValue == null;
                if (!locationSame) {
                    metaValue.type = "l";
                    needsUpdate = true;
                    newValue = LocationUtils.normalize(newLocationValue);
                }
            }

            if (needsUpdate) {
                metaValue.value = newValue;
                // Any change resets the state to UNSYNCED so that getUnsyncedValues picks it up
                // again.
                metaValue.state = SyncState.UNSYNCED;
            }

            toSave = needsUpdate;
        }

        if (metaValue == null) {
            metaValue = new MetaValue(value);
            // A new value of undetermined type is not saved. For example, an Integer 5 becomes
            // "u", because only Long counts as a number.
            toSave = !metaValue.type.equals("u");
        }

        if (toSave) {
            values.put(key, metaValue);

            storage.setDeviceValue(key, metaValue, deviceId);

            // Changes to device keys are flagged in device storage.
            if (isDeviceKey(key)) {
                SdkHolder.deviceStorage.setDeviceChanged(Boolean.valueOf(true));
            }
        }
    }

    /**
     * Checks if the given key is among the keys from which, changing changes the device.
     *
     * @param key - The key to check
     * @return true if the device would change if the value of the key changes.
     */
    static boolean isDeviceKey(String key) {
        // Changing any of these keys marks the device as changed.
        return key.equals("av") || key.equals("os") || key.equals("pt");
    }
}
