package com.helpshift.data.store;

/** Remote data source; the service locator hands it out. */
public interface RemoteStore {
}
