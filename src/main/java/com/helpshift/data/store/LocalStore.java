package com.helpshift.data.store;

/** Local data source; the service locator hands it out. */
public interface LocalStore {
}
