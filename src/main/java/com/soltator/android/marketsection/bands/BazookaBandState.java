package com.soltator.android.marketsection.bands;

import java.util.concurrent.atomic.AtomicBoolean;

/**
 * Whether the bazooka band has picked a band to show; BazookaSection sets it on every load.
 */
final class BazookaBandState {
    static final AtomicBoolean initialized = new AtomicBoolean();
}
