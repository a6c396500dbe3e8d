package com.helpshift.time;

/** Source of the current time; the service locator hands it out. */
public interface TimeProvider {
}
