/*
 * Event-bus message carrying a single flag, set by its constructor.
 */
package com.soltator.android.marketsection.events;

public final class ScrollEvent {

    public boolean enabled;

    public ScrollEvent(boolean status) {
        this.enabled = status;
    }
}
