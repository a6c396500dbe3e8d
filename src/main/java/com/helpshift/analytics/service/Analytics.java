package com.helpshift.analytics.service;

/** Service that records analytics events; the service locator hands it out. */
public interface Analytics {
}
