package com.helpshift.core.network.request;

/** Builds backend requests; the service locator hands it out. */
public interface RequestFactory {
}
