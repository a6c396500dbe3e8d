package com.helpshift.lib.download.manager.contracts;

import java.io.Serializable;

/** Remembers where each URL was downloaded to. */
public interface DownloadStorage {

    boolean set(String key, Serializable value);

    Object get(String key);
}
