package com.helpshift.storage.userdb;

/** Stores files of the user; the service locator hands it out. */
public interface FileStore {
}
