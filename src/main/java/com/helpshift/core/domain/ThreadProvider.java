package com.helpshift.core.domain;

/** Source of worker threads; the service locator hands it out. */
public interface ThreadProvider {
}
