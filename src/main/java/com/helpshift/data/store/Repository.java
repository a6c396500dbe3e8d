package com.helpshift.data.store;

/** Combines the local and remote data sources; the service locator hands it out. */
public interface Repository {
}
