/*
 * Adapts a StorageBridge to the DownloadManager's DownloadStorage contract by forwarding each get
 * and set.
 */
package com.helpshift.network;

import com.helpshift.lib.download.manager.contracts.DownloadStorage;

import java.io.Serializable;

/**
 * A {@link DownloadStorage} implementation backed by the {@link StorageBridge}.
 */
public final class StorageAdapter implements DownloadStorage {

    private final StorageBridge storage;

    public StorageAdapter(StorageBridge storage) {
        this.storage = storage;
    }

    @Override
    public boolean set(String key, Serializable value) {
        storage.set(key, value);
        // Reports success every time, since the bridge's set gives no result to check.
        return true;
    }

    @Override
    public Object get(String key) {
        return storage.get(key);
    }
}
