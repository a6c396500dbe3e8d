package com.helpshift.core.network.request;

/** Opens support screens; the service locator hands it out. */
public interface Navigator {
}
