package com.helpshift.storage.userdb;

/** Key/value storage of the user; the service locator hands it out. */
public interface KeyValueStore {
}
