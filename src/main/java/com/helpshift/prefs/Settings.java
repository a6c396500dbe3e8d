package com.helpshift.prefs;

/** SDK settings; the service locator hands it out. */
public interface Settings {
}
