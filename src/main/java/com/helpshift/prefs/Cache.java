package com.helpshift.prefs;

/** In-memory cache; the service locator hands it out. */
public interface Cache {
}
