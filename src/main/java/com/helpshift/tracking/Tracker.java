package com.helpshift.tracking;

/** Tracks user actions; the service locator hands it out. */
public interface Tracker {
}
