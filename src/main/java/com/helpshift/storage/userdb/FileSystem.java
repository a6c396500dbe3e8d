package com.helpshift.storage.userdb;

/** Access to the file system; the service locator hands it out. */
public interface FileSystem {
}
