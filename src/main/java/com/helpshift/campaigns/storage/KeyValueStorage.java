/*
 * Splits its calls by owner: device values are read and written by key under a device id, user
 * values are read one at a time or all at once under a user id, and sync states are set for
 * several keys in one call.
 */
package com.helpshift.campaigns.storage;

import com.helpshift.campaigns.store.MetaValue;

import java.util.HashMap;

/** Persists device and user attribute values with their sync states. */
public interface KeyValueStorage {

    void prepareDevice(String deviceId);

    MetaValue getDeviceValue(String key, String deviceId);

    void setDeviceValue(String key, MetaValue value, String deviceId);

    void setDeviceValuesState(Integer state, String[] keys, String deviceId);

    HashMap<String, MetaValue> getUserValues(String userId);

    MetaValue getUserValue(String key, String userId);

    void setUserValuesState(Integer state, String[] keys, String userId);
}
