package com.helpshift.common;

import com.helpshift.network.StorageBridge;

/** Device-level values kept in two stores, so either one can restore the device id. */
public class DeviceStorage {
    private static final String DEVICE_ID = "hs-device-id";
    private static final String DEVICE_CHANGED = "hs-device-changed";
    private static final String TIME_OFFSET = "hs-time-offset";

    public final StorageBridge primaryStorage;
    public final StorageBridge secondaryStorage;

    public DeviceStorage(StorageBridge primaryStorage, StorageBridge secondaryStorage) {
        this.primaryStorage = primaryStorage;
        this.secondaryStorage = secondaryStorage;
    }

    /** The stored device id from the primary store, else the secondary one, else null. */
    public String getDeviceId() {
        Object id = primaryStorage.get(DEVICE_ID);
        if (id == null) {
            id = secondaryStorage.get(DEVICE_ID);
        }
        return id != null ? id.toString() : null;
    }

    public void setDeviceChanged(Boolean changed) {
        primaryStorage.set(DEVICE_CHANGED, changed);
    }

    /** Milliseconds to add to the device clock to get server time; 0 until one is stored. */
    public long getTimeOffset() {
        Object offset = primaryStorage.get(TIME_OFFSET);
        return offset instanceof Long ? (Long) offset : 0L;
    }
}
